/*
 * Callback pair that BlastSensor.fireBlast invokes when a blast starts or stops.
 */
package org.bellera.smartfarm;

public interface BlastSensorListener {
	
	public void blastStarted();
	
	public void blastStopped();

}
