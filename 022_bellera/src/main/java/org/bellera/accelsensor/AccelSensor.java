/*
 * Declares an accelerometer source: listeners register for AccelSensorEvent callbacks, start may
 * take a device name and an axis index, and stop ends it. Sensitivity and last event time can be
 * read for all axes or for one index, and a skip duration in milliseconds sets a gap between
 * events.
 */
package org.bellera.accelsensor;

public interface AccelSensor {
	
	public void addAccelSensorListener(AccelSensorListener l);
	public void removeAccelSensorListener(AccelSensorListener l);
	public int getListenersCount();
	
	public double getSensitivity() throws Exception;
	public double getSensitivity(int index) throws Exception;

	public void setSensitivity(double sensitivity) throws Exception;
	public void setSensitivity(int index, double sensitivity) throws Exception;
	
	public void start() throws Exception;
	public void start(String deviceName) throws Exception;
	public void start(String deviceName, int axisIndex) throws Exception;
	
	public void stop();
	
	public int getAxisCount() throws Exception;
	
	public void setSkipDurationMsBetweenEvents(long ms);
	public long getSkipDurationMsBetweenEvents();
	
	public long getLastEventTime();
	public long getLastEventTime(int axisIndex);
	
}
