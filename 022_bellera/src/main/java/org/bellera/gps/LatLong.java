/*
 * Serializable latitude and longitude pair held in plain double fields, with string parsing, exact
 * comparison and text forms.
 */
package org.bellera.gps;

import java.io.Serializable;

public class LatLong implements Serializable
{
	private static final long serialVersionUID = 1L;
	public double lat = 0.0D;
	public double lng = 0.0D;

	public LatLong(double lat, double lng)
	{
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Both strings go through Double.parseDouble, so malformed text throws NumberFormatException
	 * and a null throws NullPointerException.
	 */
	public LatLong(String lat, String lng)
	{
		this.lat = Double.parseDouble(lat);
		this.lng = Double.parseDouble(lng);
	}

	public double getLatitude()
	{
		return lat;
	}

	public double getLongitude()
	{
		return lng;
	}

	/**
	 * Exact == on both fields, so values must match exactly; a null argument throws
	 * NullPointerException.
	 */
	public boolean equals(LatLong latLong)
	{
		if(lat == latLong.lat && lng == latLong.lng)
			return true;

		return false;
	}

	public String toString()
	{
		String s = "lat=" + lat;
		s += ", long=" + lng;
		return s;
	}

	public String getLatitudeString()
	{
		return String.valueOf(lat);
	}

	public String getLongitudeString()
	{
		return String.valueOf(lng);
	}

}
