/*
 * Mutable event that bundles the beacon box, trap, pins time and zone involved in a zone change,
 * and any of these can be replaced through its setter. The entered, exited and moved callbacks of
 * ZoneListener each receive one.
 */
package org.bellera.gpszone.event;

import java.util.EventObject;

import org.bellera.gpszone.user.BeaconBox;
import org.bellera.gpszone.user.BeaconPinsTime;
import org.bellera.gpszone.user.Trap;
import org.bellera.gpszone.zone.Zone;

public class ZoneEvent extends EventObject
{
	private BeaconBox beaconBox;
	private Trap trap;
	private BeaconPinsTime pinsTime = null;
	private Zone zone = null;

	public ZoneEvent(Object src, BeaconBox beaconBox, Trap trap, BeaconPinsTime pinsTime, Zone zone)
	{
		// EventObject throws IllegalArgumentException when src is null.
		super(src);
		// The other arguments are stored exactly as given, and any of them may be null.
		this.beaconBox = beaconBox;
		this.trap = trap;
		this.pinsTime = pinsTime;
		this.zone = zone;
	}

	public BeaconPinsTime getPinsTime()
	{
		return pinsTime;
	}

	public void setPinsTime(BeaconPinsTime pinsTime)
	{
		this.pinsTime = pinsTime;
	}

	public Zone getZone()
	{
		return zone;
	}

	public void setZone(Zone zone)
	{
		this.zone = zone;
	}

	public BeaconBox getBeaconBox()
	{
		return beaconBox;
	}

	public void setBeaconBox(BeaconBox beaconBox)
	{
		this.beaconBox = beaconBox;
	}

	public Trap getTrap()
	{
		return trap;
	}

	public void setTrap(Trap trap)
	{
		this.trap = trap;
	}
}
