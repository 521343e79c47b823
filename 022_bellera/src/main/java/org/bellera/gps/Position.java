/*
 * A geographic point that can be read in radians, in degrees or as NMEA-formatted strings.
 */
package org.bellera.gps;

public interface Position
{
	public double getLongitudeRadian();

	public double getLongitudeDegree();

	public double getLatitudeRadian();

	public double getLatitudeDegree();

	public String getLatitudeStringOfNMEA();

	public String getLongitudeStringOfNMEA();
}
