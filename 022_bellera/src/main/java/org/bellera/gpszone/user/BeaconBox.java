/*
 * Holds the schedule of BeaconPinsTime entries for one beacon and routes each incoming position to
 * the traps of whichever entry is active now. Positions arrive through onBeaconTimer or
 * onBeaconAccel, and both pass to onLatLong. That method picks the first entry whose time window
 * contains the current clock and calls onCheckLatLong on each of its traps, passing this box, the
 * previous fix and the new one. Entries stay in insertion order and each lookup scans them in that
 * order, so the earliest match wins.
 */
package org.bellera.gpszone.user;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.gps.LatLong;
import org.bellera.gps.LatLongTimestamp;

public class BeaconBox implements Serializable
{
	protected static final long serialVersionUID = 1L;

	/**
	 * Shared by all boxes; when set, it turns on the trace lines that onLatLong prints for each
	 * position.
	 */
	public static boolean debug = false;

	/**
	 * ID
	 */
	private String id = null;

	/**
	 * PinsTime Array
	 */
	private Vector<BeaconPinsTime> beaconPinsTimes = new Vector<BeaconPinsTime>();

	private Beacon beacon = null;

	private SubBeaconData subBeaconData = null;

	public BeaconBox(String id)
	{
		this.id = id;
	}

	public SubBeaconData getSubBeaconData()
	{
		return subBeaconData;
	}

	public void setSubBeaconData(SubBeaconData subBeaconData)
	{
		this.subBeaconData = subBeaconData;
	}

	public Beacon getBeacon()
	{
		return beacon;
	}

	public void setBeacon(Beacon beacon)
	{
		this.beacon = beacon;
	}

	public boolean hasBeacon()
	{
		return (beacon != null);
	}

	public TrapUser getTrapUser(String trapUserId)
	{
		TrapUser trapUser = null;
		// Searches the entries in insertion order and returns the first user found, or null when
		// no entry knows the id.
		for(BeaconPinsTime pinsTime : beaconPinsTimes)
		{
			trapUser = pinsTime.getTrapUser(trapUserId);
			if(trapUser != null)
				return trapUser;
		}

		return null;
	}

	public Trap[] getTraps()
	{
		Vector<Trap> v = new Vector<Trap>();
		for(BeaconPinsTime pinsTime : beaconPinsTimes)
		{
			Trap[] traps = pinsTime.getTraps();
			// This line prints for each entry whether or not the debug flag is set.
			System.out.println("BeaconBox: pinsTime=" + pinsTime.getId() + "  traps.length = " + (traps == null ? 0 : traps.length));
			if(traps != null)
			{
				for(Trap trap : traps)
				{
					v.add(trap);
				}
			}

		}

		return v.toArray(new Trap[0]);
	}

	/**
	 * get BeaconPinsTime
	 */
	public BeaconPinsTime getBeaconPinsTime(String timeId)
	{

		for(BeaconPinsTime pinsTime : beaconPinsTimes)
		{
			// Ids take the form that BeaconPinsTime.getId produces, so AM 9:05 gives "AM_9_5"; a
			// null timeId matches nothing and the method returns null.
			if(pinsTime.getId().equals(timeId))
			{
				return pinsTime;
			}
		}

		return null;
	}

	public BeaconPinsTime getFirstBeaconPinsTime()
	{
		BeaconPinsTime[] times = getBeaconPinsTimes();
		if(times == null || times.length == 0)
		{
			return null;
		}
		else
		{
			return times[0];
		}
	}

	/**
	 * add BeaconPinsTime
	 */
	public void addBeaconPinsTime(BeaconPinsTime beaconPinsTime)
	{
		// There is no duplicate check, so a second entry with the same id is kept, but a lookup by
		// id returns the earlier one.
		beaconPinsTimes.add(beaconPinsTime);
	}

	/**
	 * remove BeaconPinsTime
	 */
	public void removeBeaconPinsTime(BeaconPinsTime beaconPinsTime)
	{

		// Vector.remove drops only the first occurrence, and because BeaconPinsTime does not
		// override equals, the match is by identity.
		beaconPinsTimes.remove(beaconPinsTime);
	}

	/**
	 * get BeaconPinsTime Array
	 */
	public BeaconPinsTime[] getBeaconPinsTimes()
	{
		return beaconPinsTimes.toArray(new BeaconPinsTime[0]);
	}

	/**
	 * get BeaconPinsTime at now time
	 */
	public BeaconPinsTime getBeaconPinsTime_forPinBank_atNowTime()
	{

		// If two time windows overlap, the entry that was added first is returned.
		for(BeaconPinsTime pinsTime : beaconPinsTimes)
		{
			boolean available = pinsTime.isAvailableNow();
			if(available)
			{
				return pinsTime;
			}
		}

		return null;
	}

	@Override
	public String toString()
	{
		return id;
	}

	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id)
	{
		this.id = id;

		// Keeps the beacon id of the sub data in step; BeaconBoxManager still keys this box by the
		// id it had when it was added.
		if(subBeaconData != null)
		{
			subBeaconData.setBeaconId(id);
		}
	}

	public void onBeaconTimer(LatLongTimestamp lastLatLong, LatLong latLong)
	{
		onLatLong(lastLatLong, latLong);
	}

	public void onBeaconAccel(LatLongTimestamp lastLatLong, LatLong latLong)
	{
		onLatLong(lastLatLong, latLong);
	}

	/**
	 * Lets every trap of the pins time active now check the new position.
	 */
	private void onLatLong(LatLongTimestamp lastLatLongTimestamp, LatLong latLong)
	{
		// A position that falls outside every scheduled window is ignored.
		BeaconPinsTime pinsTime = getBeaconPinsTime_forPinBank_atNowTime();
		if(pinsTime == null)
			return;

		Trap[] traps = pinsTime.getTraps();
		if(traps == null)
			return;

		int size = traps.length;

		if(debug)
			System.out.println("BeaconBox: onLatLong: " + id + "'s traps size=" + size);

		for(int i = 0; i < size; i++)
		{
			Trap trap = traps[i];

			if(debug)
				System.out.println("BeaconBox: " + getId() + ": trap=" + trap.getTrapId());

			trap.onCheckLatLong(this, lastLatLongTimestamp, latLong);
		}
	}

}
