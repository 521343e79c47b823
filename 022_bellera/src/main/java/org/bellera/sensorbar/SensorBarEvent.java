package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A sensor event of the bar's refiner. Types: 1 = A on, 2 = B on, 3 = A off, 4 = B off,
 * 5 = moved A to B, 6 = moved B to A; count is the number of the reading that caused it.
 */
public class SensorBarEvent extends EventObject {
	private long count;
	private int type;
	private long time = System.currentTimeMillis();

	public SensorBarEvent(Object source, long count, int type) {
		super(source);
		this.count = count;
		this.type = type;
	}

	public long getCount() {
		return count;
	}

	public int getType() {
		return type;
	}

	public boolean isA() {
		return type == 1 || type == 3;
	}

	/** true while this event is at most validTime milliseconds old */
	public boolean isValidTime(long validTime) {
		return System.currentTimeMillis() - time <= validTime;
	}

	public String toString() {
		return "SensorBarEvent type=" + type + " count=" + count;
	}
}
