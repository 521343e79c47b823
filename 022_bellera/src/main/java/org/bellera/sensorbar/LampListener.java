/*
 * Callbacks for a lamp turning on or off, each with a LampEvent.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface LampListener extends EventListener {
	public void lampOn(LampEvent event);
	public void lampOff(LampEvent event);
}
