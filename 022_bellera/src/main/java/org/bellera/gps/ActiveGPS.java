/*
 * A position source that also keeps an indexed list of area listeners to register, query and
 * clear.
 */
package org.bellera.gps;

public interface ActiveGPS extends GPS
{
	public void addGpsListener(GpsAreaListener listener);

	public void removeGpsListener(GpsAreaListener listener);

	public int getGpsListenerSize();
	
	public void removeAllListeners();
	
	public GpsAreaListener[] getGpsListeners();
	
	public GpsAreaListener getGpsListener(int index);
}
