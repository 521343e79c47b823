/*
 * Serializable base for zones; subclasses supply area, containment, center and radius, and isOut
 * plus the LatLong overload derive from isIn with longitude as x.
 */
package org.bellera.gpszone.zone;

import java.io.Serializable;

import org.bellera.gps.LatLong;

public abstract class Zone implements Serializable {
	protected static final long serialVersionUID = 1L;

	public abstract double getArea();

	public abstract boolean isIn(double longitude_x, double latitude_y) ;

	public abstract double getCenterX();

	public abstract double getCenterY();

	public abstract double getRadius();

	public boolean isOut(double longitude_x, double latitude_y) {
		return !isIn(longitude_x, latitude_y);
	}
	public boolean isIn(LatLong latLong) {
		return isIn(latLong.lng, latLong.lat);
	}


}
