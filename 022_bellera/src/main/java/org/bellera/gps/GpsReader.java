/*
 * Reads GPS data from a named port, optionally at a given baud rate, and notifies the registered
 * GpsListeners.
 */
package org.bellera.gps;

public interface GpsReader
{
	public void start(String port_name) throws Exception;

	public void start(String port_name, int baudrate) throws Exception;

	public void addGpsListener(GpsListener listener);

	public void removeGpsListener(GpsListener listener);

	public int getGpsListenerCount();
}
