package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * The room light went on or off.
 */
public class LightEvent extends EventObject {
	private boolean on;

	public LightEvent(Object source, boolean on) {
		super(source);
		this.on = on;
	}

	/**
	 * The on flag has no getter, so only toString shows it.
	 */
	public String toString() {
		return on ? "light on" : "light off";
	}
}
