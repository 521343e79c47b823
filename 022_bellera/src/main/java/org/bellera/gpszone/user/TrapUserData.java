/*
 * Keeps one user's ID, display name and a list of dates to skip, each date stored as an
 * eight-digit year-month-day string in the JVM's default time zone. Every time-based method turns
 * its millisecond time into that string through getDateString and then adds, checks or removes it
 * as text. So a date given as a string to isSkipDate or addSkipDate must use the same format to
 * ever match.
 */
package org.bellera.gpszone.user;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class TrapUserData implements Serializable {
	protected static final long serialVersionUID = 1L;

	private String id = null;
	private String name = null;

	private Vector<String> skipDates = new Vector<String>();

	protected static final long DAY_MS = (1000 * 60 * 60 * 24);

	public TrapUserData(String id) {
		this.id = id;
	}

	public TrapUserData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		String s = id + ", " + name;
		return s;
	}

	/**
	 * Falls back to the name when no ID was set, so a user built with only a name still has a
	 * usable key.
	 */
	public String getId() {
		if (id == null) {
			return name;
		}

		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSkipDateCount() {
		return skipDates.size();
	}

	public boolean isSkipDate(long time) {
		String date = getDateString(time);
		return isSkipDate(date);
	}

	public boolean isSkipToday() {
		long now = System.currentTimeMillis();
		return isSkipDate(now);
	}

	public boolean isSkipDate(String date) {
		return skipDates.contains(date);
	}

	/**
	 * A new formatter is made on each call because SimpleDateFormat instances are not thread-safe.
	 */
	private static String getDateString(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String date = format.format(new Date(time));
		return date;
	}

	public void setSkipToday() {
		String today = getDateString(System.currentTimeMillis());
		addSkipDate(today);
	}

	public void setSkipTomorrow() {
		long now = System.currentTimeMillis();
		long to = now + DAY_MS;
		String date = getDateString(to);
		addSkipDate(date);
	}

	/**
	 * Caps the list: at 32 entries one more add drops the oldest first, so it stays at 32.
	 * Duplicates are not checked and are stored again.
	 */
	public void addSkipDate(String date) {
		int size = skipDates.size();
		if (size > 31) {
			skipDates.remove(0);
		}

		skipDates.add(date);
	}

	public void removeSkipToday() {
		String date = getDateString(System.currentTimeMillis());
		// Vector.remove(Object) drops only the first matching entry, so a date added twice still
		// counts as skipped.
		skipDates.remove(date);
	}
}
