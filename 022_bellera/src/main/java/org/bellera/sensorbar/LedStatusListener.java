/*
 * Single callback that receives the LED state the bar reported.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface LedStatusListener extends EventListener {
	public void ledStatus(LedStatusEvent event);
}
