/*
 * Callbacks for the refiner's SensorBarEvents: a sensor going on or off, and moves between sensors
 * A and B.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface SensorBarListener extends EventListener {
	public void sensorOn(SensorBarEvent event);
	public void sensorOff(SensorBarEvent event);
	public void movedFromAToB(SensorBarEvent event);
	public void movedFromBToA(SensorBarEvent event);
}
