/*
 * Callbacks for the room light turning on or off, with LightEvent.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface LightListener extends EventListener {
	public void turnedOn(LightEvent event);
	public void turnedOff(LightEvent event);
}
