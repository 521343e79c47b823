/*
 * Receives GPS events and exposes the last latitude and longitude, if one exists.
 */
package org.bellera.gps;

public interface GpsListener
{
	public void gpsDataReceived(GpsEvent event);
	
	public LatLong getLastLatLong();
	
	public boolean hasLastLatLong();
}
