package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * A lamp turned on (type 1) or off (type 0), seen by both light sensors at once.
 */
public class LampEvent extends EventObject {
	private int type;

	public LampEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public String toString() {
		return type == 1 ? "lamp on" : "lamp off";
	}
}
