package org.bellera.sensorbar;

import java.util.EventObject;

/**
 * The LED state the sensor bar reported (its 12-bit hex value).
 */
public class LedStatusEvent extends EventObject {
	private String status;

	public LedStatusEvent(Object source, String status) {
		super(source);
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
