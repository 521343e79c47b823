/*
 * Single callback that receives each temperature reading as a TemperatureEvent.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface TemperatureListener extends EventListener {
	public void temperatureValue(TemperatureEvent event);
}
