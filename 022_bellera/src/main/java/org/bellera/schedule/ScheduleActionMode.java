/*
 * Defines two int mode constants: 0 for none and 1 for up/down.
 */
package org.bellera.schedule;

public interface ScheduleActionMode {
	
	public final static int CMD_MODE_NONE = 0;
	public final static int CMD_MODE_UPDOWN = 1;
}
