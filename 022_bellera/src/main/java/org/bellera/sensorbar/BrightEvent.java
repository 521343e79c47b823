package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A brightness change seen by one of the sensor bar's two light sensors (A is the primary one).
 */
public class BrightEvent extends EventObject {
	public static final int UP = 1;
	public static final int DOWN = 2;

	private boolean primary;
	private int type;
	private float value;
	private float delta;
	private float avg;
	private long timestamp = System.currentTimeMillis();

	public BrightEvent(Object source, boolean isPrimarySensor, int type, float value, float delta, float avg) {
		super(source);
		this.primary = isPrimarySensor;
		this.type = type;
		this.value = value;
		this.delta = delta;
		this.avg = avg;
	}

	public boolean isPrimarySensor() {
		return primary;
	}

	public boolean isUp() {
		return type == UP;
	}

	public boolean isDown() {
		return type == DOWN;
	}

	public boolean isSameDirection(BrightEvent event) {
		return type == event.type;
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

	public long getTimestamp() {
		return timestamp;
	}

	/** milliseconds from this event to the given one */
	public long getTimeGap(BrightEvent event) {
		return Math.abs(event.timestamp - timestamp);
	}

	public String toString() {
		return (primary ? "A" : "B") + (isUp() ? "+" : "-") + " v=" + value + " d=" + delta + " avg=" + avg;
	}
}
