/*
 * One scheduled time of day for a beacon, stored as AM or PM, a 12-hour hour and a minute, which
 * owns the pins whose traps are checked while the time is active. isAvailableNow builds today's
 * date at that time through getHour24 and getPinsCalendar_ofToday, then accepts the current clock
 * if it falls within a margin of minutes on either side. getId gives the key that BeaconBox uses
 * to look entries up, and getTraps flattens the traps of every pin for BeaconBox to notify.
 */
package org.bellera.gpszone.user;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.bellera.gps.LatLong;

/**
 * AMPM TIME of beacon pin
 */
public class BeaconPinsTime implements Serializable
{
	protected static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances; when set, isAvailableNow prints the bounds of its window.
	 */
	public static boolean debug = false;

	/**
	 * true=오전, false=오후
	 */
	private boolean am = true;

	/**
	 * hour (1~12)
	 */
	private int hour12 = 0;

	/**
	 * minute
	 */
	private int minute = 0;

	/**
	 * Pins are kept in insertion order, and each lookup returns the first match.
	 */
	private Vector<Pin> pins = new Vector<Pin>();

	/**
	 * 시작 시간 앞뒤로 허용하는 분
	 */
	private int minusPlusTimeOfStart = 20;

	/**
	 * Defaults to 120 and is only stored and returned in this class.
	 */
	private int pinEventMinuteFromTime = 120;

	/**
	 * Workbench 좌표
	 */
	private LatLong lastWorkbenchLatLong = null;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public BeaconPinsTime(boolean isAm, int hour12, int m)
	{
		this.am = isAm;
		this.hour12 = hour12;
		this.minute = m;
	}

	/**
	 * @return the lastWorkbenchLatLong
	 */
	public LatLong getLastWorkbenchLatLong()
	{
		return lastWorkbenchLatLong;
	}

	/**
	 * @param lastWorkbenchLatLong the lastWorkbenchLatLong to set
	 */
	public void setLastWorkbenchLatLong(LatLong lastWorkbenchLatLong)
	{
		this.lastWorkbenchLatLong = lastWorkbenchLatLong;
	}

	public int getPinEventMinuteFromTime()
	{
		return pinEventMinuteFromTime;
	}

	public void setPinEventMinuteFromTime(int pinEventMinuteFromTime)
	{
		this.pinEventMinuteFromTime = pinEventMinuteFromTime;
	}

	public String getId()
	{
		// For example, PM with hour 3 and minute 5 gives "PM_3_5"; the numbers are not
		// zero-padded.
		String s = "";
		if(am)
			s += "AM";
		else
			s += "PM";

		s += "_" + String.valueOf(hour12);
		s += "_" + String.valueOf(minute);
		return s;
	}

	public Calendar getPinsCalendar_ofToday()
	{
		// Year, month and day come from the current local date, while the hour, the minute and a
		// second of 0 come from this entry.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DATE);
		cal.set(year, month, dayOfMonth, getHour24(), minute, 0);
		return cal;
	}

	public int getHour24()
	{
		// AM 12 maps to 0, which is midnight, and AM 1 to 11 stay as they are.
		if(am)
			return (hour12 == 12) ? 0 : hour12;

		// PM 12 stays 12, which is noon; other PM hours add 12, so PM 3 gives 15.
		if(hour12 == 12)
			return 12;

		int h24 = 12 + hour12;
		return h24;
	}

	public boolean isAvailableNow()
	{
		Calendar pinsCal = getPinsCalendar_ofToday();
		long savedMs = pinsCal.getTimeInMillis();
		// The margin in milliseconds: the default of 20 minutes gives 1,200,000.
		long plusMinusMs = minusPlusTimeOfStart * 60 * 1000;
		long savedMs_minus = savedMs - plusMinusMs;
		long savedMs_plus = savedMs + plusMinusMs;
		long now = System.currentTimeMillis();

		if(debug)
		{
			String minus_date = format.format(new Date(savedMs_minus));
			String now_date = format.format(new Date(now));
			String plus_date = format.format(new Date(savedMs_plus));

			System.out.println("minus=" + minus_date);
			System.out.println("  now=" + now_date);
			System.out.println(" plus=" + plus_date);
		}

		// Both ends are inclusive. For example, PM 3:30 with a margin of 20 accepts any time from
		// 15:10 to 15:50, and the window is always built on today's date.
		if(savedMs_minus <= now && now <= savedMs_plus)
			return true;
		else
			return false;
	}

	/**
	 * @return the minusPlusTimeOfStart
	 */
	public int getMinusPlusTimeOfStart()
	{
		return minusPlusTimeOfStart;
	}

	/**
	 * @param minusPlusTimeOfStart the minusPlusTimeOfStart to set
	 */
	public void setMinusPlusTimeOfStart(int minusPlusTimeOfStart)
	{
		this.minusPlusTimeOfStart = minusPlusTimeOfStart;
	}

	public TrapUser getTrapUser(String trapUserId)
	{
		// Scans the pins in order and returns the first user found, or null.
		int size = pins.size();

		for(int i = 0; i < size; i++)
		{
			Pin pin = pins.elementAt(i);
			TrapUser u = pin.getTrapUser(trapUserId);
			if(u != null)
				return u;
		}

		return null;
	}

	public void removePinAt(LatLong latLong)
	{
		// When no pin sits at latLong, null goes to Vector.remove, which leaves the list unchanged
		// unless it holds a null element.
		Pin pin = getPinAt(latLong);
		removePin(pin);
	}

	public void removeAllPins()
	{
		pins.removeAllElements();
	}

	public void removePin(Pin pin)
	{
		pins.remove(pin);
	}

	public int getPinCount()
	{
		return pins.size();
	}

	public void addPin(Pin pin)
	{
		pins.addElement(pin);
	}

	public Pin getPinAt(LatLong latLong)
	{
		int size = pins.size();
		for(int i = 0; i < size; i++)
		{
			Pin pin = pins.elementAt(i);
			// Compares the pin's coordinates with equals, and the first matching pin in insertion
			// order is returned.
			if(pin.getLatLong().equals(latLong))
				return pin;
		}
		return null;
	}

	public Pin getPin(String pinId)
	{
		int size = pins.size();
		for(int i = 0; i < size; i++)
		{
			Pin pin = pins.elementAt(i);
			if(pin.getId().equals(pinId))
				return pin;
		}
		return null;
	}

	public boolean hasPinAt(LatLong latLong)
	{
		return (getPinAt(latLong) != null);
	}

	public Pin[] getPinArray()
	{
		return pins.toArray(new Pin[0]);
	}

	public Trap[] getTraps()
	{
		Vector<Trap> traps = new Vector<Trap>();

		// Works on a snapshot array, so the result keeps the pin order and the trap order within
		// each pin.
		Pin[] pins = getPinArray();
		for(Pin pin : pins)
		{
			Trap[] traps_ofPin = pin.getTrapArray();

			for(Trap trap : traps_ofPin)
			{
				traps.add(trap);
			}
		}

		return traps.toArray(new Trap[0]);
	}

	public TrapUserData[] getTrapUserDataArray()
	{
		Trap[] traps = getTraps();
		int size = traps.length;
		// Entry i holds the data of the trap at position i in getTraps, and an entry with no traps
		// gives an empty array.
		TrapUserData[] list = new TrapUserData[size];
		for(int i = 0; i < size; i++)
		{
			Trap trap = traps[i];
			list[i] = trap.getTrapUserData();
		}

		return list;
	}

	/**
	 * @return the hour12
	 */
	public int getHour12()
	{
		return hour12;
	}

	/**
	 * @param hour12 the hour12 to set
	 */
	public void setHour12(int hour12)
	{
		this.hour12 = hour12;
	}

	/**
	 * @return the am
	 */
	public boolean isAm()
	{
		return am;
	}

	/**
	 * @param am the am to set
	 */
	public void setAm(boolean am)
	{
		this.am = am;
	}

	/**
	 * @return the minute
	 */
	public int getMinute()
	{
		return minute;
	}

	/**
	 * @param minute the minute to set
	 */
	public void setMinute(int minute)
	{
		this.minute = minute;
	}

	public String toString()
	{
		String s = "";
		if(am)
			s += "오전 ";
		else
			s += "오후 ";

		s += (hour12 + "시 ");
		// A zero minute is left out, so PM 3:00 gives "오후 3시 " with a trailing space.
		if(minute > 0)
		{
			s += (minute + "분");
		}

		return s;
	}
}
