package org.bellera.sensorbar;

import java.io.IOException;

import org.bellera.remocon.Remocon;
import org.bellera.serialport.SerialPortConfigPanel;

/**
 * The sensor bar: a serial device with two light sensors, an LED, a thermistor and an IR sender.
 */
public interface SensorBar {
	public void start(String portName) throws Exception;

	public Remocon getRemocon();

	public SerialPortConfigPanel getConfigPanel() throws Exception;

	public void addBrightListener(BrightListener listener);

	public void addSensorBarListener(SensorBarListener listener);

	public void addLightListener(LightListener listener);

	public void addLedStatusListener(LedStatusListener listener);

	public void addTemperatureListener(TemperatureListener listener);

	/** sets the LED to a 12-bit hex value such as "FFF" */
	public void setLed(String hex) throws IOException;

	/** asks the bar for its LED state; the answer comes as a LedStatusEvent */
	public void getLedStatus() throws IOException;

	/** asks the bar for its temperature; the answer comes as a TemperatureEvent */
	public void getTemperature() throws IOException;
}
