/*
 * Callbacks for a light sensor's brightness rising or falling, with its BrightEvent.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface BrightListener extends EventListener {
	public void brightUp(BrightEvent event);
	public void brightDown(BrightEvent event);
}
