/*
 * Abstract event carrying a GPS fix whose subclasses supply the position, its NMEA strings and
 * degree values; EventObject rejects a null source.
 */
package org.bellera.gps;

import java.util.EventObject;

public abstract class GpsEvent extends EventObject
{

	public GpsEvent(Object src)
	{
		super(src);
	}

	abstract public org.bellera.gps.Position getPosition();

	abstract public String getLatitudeStringOfNMEA();

	abstract public String getLongitudeStringOfNMEA();

	abstract public double getLatitudeDegree();

	abstract public double getLongitudeDegree();
}
