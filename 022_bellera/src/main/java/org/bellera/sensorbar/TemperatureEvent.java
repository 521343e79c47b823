package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A temperature reading: the thermistor's raw value from the bar and the degrees Celsius made of it.
 */
public class TemperatureEvent extends EventObject {
	private String sensorValue;
	private double temperature;

	public TemperatureEvent(Object source, String sensorValue, double temperature) {
		super(source);
		this.sensorValue = sensorValue;
		this.temperature = temperature;
	}

	public double getTemperature() {
		return temperature;
	}

	public String toString() {
		return temperature + " C (" + sensorValue + ")";
	}
}
