/*
 * Callback interface that receives each AccelSensorEvent through accelSensed.
 */
package org.bellera.accelsensor;

public interface AccelSensorListener {
	
	public void accelSensed(AccelSensorEvent evt);
	
}
