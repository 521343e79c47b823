/*
 * Serializable record tying a beacon id to a LatLong and a time in epoch milliseconds; BeaconBox
 * receives one as the previous fix.
 */
package org.bellera.gps;

import java.io.Serializable;

public class LatLongTimestamp implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String beaconId = null;
	private long time;
	private LatLong latLong = null;

	public LatLongTimestamp(String beaconId, LatLong latLong)
	{
		super();
		this.beaconId = beaconId;
		// The time is stamped when the object is built, and setTime can overwrite it later.
		this.time = System.currentTimeMillis();
		this.latLong = latLong;

	}

	public String getBeaconId()
	{
		return beaconId;
	}

	public void setBeaconId(String beaconId)
	{
		this.beaconId = beaconId;
	}

	public LatLong getLatLong()
	{
		return latLong;
	}

	public void setLatLong(LatLong latLong)
	{
		this.latLong = latLong;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

}
