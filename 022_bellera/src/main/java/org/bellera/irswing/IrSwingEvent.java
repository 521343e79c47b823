/*
 * Event carrying a swing sensor mode code and the time it was created. The mode constants run from
 * 1 to 8 for side, entry, exit and swing cases.
 */
package org.bellera.irswing;

import java.util.EventObject;

public class IrSwingEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int LEFT = 1;

	public static final int RIGHT = 2;

	public static final int LEFT_ENTERED = 3;

	public static final int RIGHT_ENTERED = 4;

	public static final int LEFT_EXITED = 5;

	public static final int RIGHT_EXITED = 6;

	public static final int LEFT_SWING = 7;

	public static final int RIGHT_SWING = 8;

	/**
	 * Stays 0 when the single-argument constructor is used; 0 matches none of the constants.
	 */
	int mode = 0;

	long timestamp = 0L;

	public IrSwingEvent(Object src, int mode) {
		super(src);
		this.mode = mode;
		// Stamped at construction in epoch milliseconds; setTimestamp can overwrite it.
		timestamp = System.currentTimeMillis();
	}

	public IrSwingEvent(Object src) {
		super(src);
		timestamp = System.currentTimeMillis();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long time) {
		this.timestamp = time;
	}
}
