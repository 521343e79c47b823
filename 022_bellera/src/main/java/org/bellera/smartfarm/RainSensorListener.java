/*
 * Callbacks for rain start and stop, registered on RainSensor.
 */
package org.bellera.smartfarm;

public interface RainSensorListener {
	
	public void rainStarted();
	
	public void rainStopped();

}
