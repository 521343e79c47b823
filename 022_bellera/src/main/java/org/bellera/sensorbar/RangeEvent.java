package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A distance change seen by one of the sensor bar's two range (IR) sensors (A is the primary one).
 */
public class RangeEvent extends EventObject {
	private boolean primary;
	private float value;
	private float delta;
	private float avg;

	/**
	 * value, delta and avg are kept as passed. isPrimarySensor true means sensor A.
	 */
	public RangeEvent(Object source, boolean isPrimarySensor, int type, float value, float delta, float avg) {
		super(source);
		this.primary = isPrimarySensor;
		this.value = value;
		this.delta = delta;
		this.avg = avg;
	}

	public boolean isPrimarySensor() {
		return primary;
	}

	public float getValue() {
		return value;
	}

	public float getDeltaValue() {
		return delta;
	}

	public float getAvgValue() {
		return avg;
	}
}
