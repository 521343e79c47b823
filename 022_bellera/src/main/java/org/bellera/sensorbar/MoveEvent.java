package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A move past the sensor bar: direction 1 is A to B, 2 is B to A; type 3 rises, 4 falls in brightness.
 */
public class MoveEvent extends EventObject {
	private long timestamp;
	private int direction;
	private int type;

	public MoveEvent(Object source, long timestamp, int direction, int type) {
		super(source);
		this.timestamp = timestamp;
		this.direction = direction;
		this.type = type;
	}

	public int getDirection() {
		return direction;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** milliseconds from this move to the given time */
	public long getTimeGap(long time) {
		return Math.abs(time - timestamp);
	}

	public String toString() {
		return (direction == 1 ? "A -> B" : "B -> A") + (type == 3 ? " +" : " -");
	}
}
