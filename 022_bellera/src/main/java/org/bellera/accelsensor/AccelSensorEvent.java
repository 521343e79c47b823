/*
 * Carries one accelerometer reading with its source, axis index, acceleration value and
 * millisecond timestamp, all changeable through setters.
 */
package org.bellera.accelsensor;

import java.util.EventObject;

public class AccelSensorEvent extends EventObject {

	private long timestamp; // milli-seconds
	private double acceleration;
	private int axisIndex;
	
	public AccelSensorEvent(Object src, long timestamp, int axisIndex, double acceleration) {
		super(src);
		this.timestamp = timestamp;
		this.axisIndex = axisIndex;
		this.acceleration = acceleration;
	}
	
	/**
	 * Prints only the axis index and the acceleration, separated by a space. For example, axis 2
	 * with 9.5 gives "2 9.5"; the timestamp and source are left out.
	 */
	public String toString () {
		String s = String.valueOf(axisIndex) + " " + acceleration;
		return s;
	}

	public double getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(double acceleration) {
		this.acceleration = acceleration;
	}

	public int getAxisIndex() {
		return axisIndex;
	}

	public void setAxisIndex(int index) {
		axisIndex = index;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
