/*
 * Serializable link between a beacon box, one of its traps, a pins time and a Zone, kept as three
 * ids plus the zone object; every field is mutable.
 */
package org.bellera.gpszone.user;

import java.io.Serializable;

import org.bellera.gpszone.zone.Zone;

public class BeaconBoxTrapZone implements Serializable
{
	protected static final long serialVersionUID = 1L;
	private String beaconBoxId = null;
	private String trapId = null;
	private String pinsTimeId = null;
	private Zone zone = null;

	public BeaconBoxTrapZone(String beaconBoxId, String trapId, String pinsTimeId, Zone zone)
	{
		this.beaconBoxId = beaconBoxId;
		this.trapId = trapId;
		this.pinsTimeId = pinsTimeId;
		this.zone = zone;
	}

	public String getPinsTimeId()
	{
		return pinsTimeId;
	}

	public void setPinsTimeId(String pinsTimeId)
	{
		this.pinsTimeId = pinsTimeId;
	}

	public String getBeaconBoxId()
	{
		return beaconBoxId;
	}

	/**
	 * Despite its parameter name, this sets the beacon box id that getBeaconBoxId returns.
	 */
	public void setBeaconId(String beaconId)
	{
		this.beaconBoxId = beaconId;
	}

	public String getTrapId()
	{
		return trapId;
	}

	public void setTrapId(String trapId)
	{
		this.trapId = trapId;
	}

	public Zone getZone()
	{
		return zone;
	}

	public void setZone(Zone zone)
	{
		this.zone = zone;
	}
}
