/*
 * Holds one boot schedule in one of two forms: a one-shot delay in inTimeMs, or a time of day in
 * timeHHmmss with a seven-character, Sunday-first week mask. For the delay form, ms stays -1 until
 * getTimeMs or setAbsoluteTimeMsFromInTimeMs fixes it as the current time plus the delay, and
 * getInTimeMsFromNow then counts down to that moment. For the weekly form, the stored strings are
 * parsed again on each call to getHour24, getMinutes, getSeconds and getDaysOfWeekForCron.
 */
package org.bellera.bootme;

import java.io.Serializable;
import java.util.Date;

/**
 * 1. onTime : at a time of day on chosen days of the week
 * 2. inTime : in time
 */
public class BootTime implements Serializable {

	// --------------
	// constants
	// --------------
	public static long serialVersionUID = 1L;
	
	// --------------
	// members
	// --------------
	private String macAddress = null;
	private boolean bootFlag = true;
	
	// inTime
	private long inTimeMs = -1;
	/**
	 * Absolute boot time in epoch milliseconds; -1 means it has not yet been derived from
	 * inTimeMs.
	 */
	private long ms = -1;
	// onTime
	private String timeHHmmss = null;	// ex) "20:10:50" or "201050"
	private String week_1_0 = null;		// ex) "1111101", one char per day from sunday to saturday, '1' = on
	private boolean onCommand = true;

	public boolean isOnCommand() {
		return onCommand;
	}

	public void setOnCommand(boolean onCommand) {
		this.onCommand = onCommand;
	}

	public boolean needSetTimeMsFromInTimeMs(){
		// True only while ms is unset and a delay was given, for example after new BootTime(60000,
		// mac) and before any call to getTimeMs.
		if(ms == -1 && inTimeMs >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	public Date getDateForInTimeMs(){
		Date date = null;
		
		// Before ms is fixed, the date comes from the current clock and is not stored, so two
		// calls made a second apart give dates a second apart.
		if(needSetTimeMsFromInTimeMs()){
			// inTimeMs -->  absoluteTimeMs
			long now = System.currentTimeMillis();
			date = new Date(now + inTimeMs); 
		}else{
			// absoluteTimeMs
			date = new Date(getAbsoluteTimeMs());
		}
		
		return date;
	}

	public void setAbsoluteTimeMsFromInTimeMs(){
		long now = System.currentTimeMillis();
		ms = now + inTimeMs;
	}

	public long getAbsoluteTimeMs(){
		return ms;
	}

	public long getTimeMs() {
		// Fixes ms only once, so later calls return the same value. For example, inTimeMs 60000 at
		// clock 1000000 gives 1060000. When inTimeMs is -1, as in the weekly form, the result is
		// one millisecond before the call.
		if(ms <  0){
			setAbsoluteTimeMsFromInTimeMs();
		}
		return ms;
	}

	public long getInTimeMsFromNow(){
		long now = System.currentTimeMillis();
		// For example, ms 1060000 read at clock 1030000 gives 30000; the result turns negative
		// once that moment has passed.
		long gap = getTimeMs() - now;
		return gap;
	}
	
	public boolean isOnce() {
		// A non-negative delay marks the one-shot form; the weekly constructors leave inTimeMs at
		// -1.
		if(inTimeMs >= 0 ){
			return true;
		}else{
			return false;
		}
	}
	
	public String toString() {
		String s = macAddress;
		// A null macAddress prints as the text null.
		if(timeHHmmss == null )
			s = s + " inTimeMs=" + inTimeMs;
		else
			s = s + "week=" + week_1_0;

		return s;
	}

	// --------------
	// constructor(s)
	// --------------
	public BootTime() {
		super();
	}

	public BootTime(boolean onCommand) {
		super();
		this.onCommand = onCommand;
	}

	// constructor : for inTimeMs
	public BootTime (long inTimeMs, String macAddress) {
		this.inTimeMs = inTimeMs;
		this.macAddress = macAddress;
	}

	// constructor : for onTime
	public BootTime(String timeHHmmss, boolean bSun, boolean bMon, boolean bTue, boolean bWed, boolean bThu, boolean bFri,
			boolean bSat) {

		this.timeHHmmss = timeHHmmss;

		String s = null;
		// Builds the mask Sunday first; for example, Sunday and Monday false with all other days
		// true give "0011111".
		if(bSun) s = "1"; else s = "0";
		if(bMon) s = s + "1"; else s = s + "0";
		if(bTue) s = s + "1"; else s = s + "0";
		if(bWed) s = s + "1"; else s = s + "0";
		if(bThu) s = s + "1"; else s = s + "0";
		if(bFri) s = s + "1"; else s = s + "0";
		if(bSat) s = s + "1"; else s = s + "0";
		this.week_1_0 = s;

	}

	// constructor : for onTime
	public BootTime(String bootTimeHHmmss, String week_1_0) {
		this.timeHHmmss = bootTimeHHmmss;
		this.week_1_0 = week_1_0;
	}
	
	// --------------
	// methods
	// --------------
	public int getSeconds() {
		// Takes the last two characters, so "21:03:20" and "210320" both give 20.
		String s = timeHHmmss.substring(timeHHmmss.length()-2);
		int sec = Integer.parseInt(s);
		return sec;
	}
	
	public int getMinutes() {
		int i = timeHHmmss.indexOf(":");
		// Without colons, the minutes are the characters at positions 2 and 3, so "210320" gives
		// 3; with colons, they lie between the first and the last colon.
		if(i == -1) {
			// ex.) 210320
			String s = timeHHmmss.substring(2,4);
			return Integer.parseInt(s);
		}else {
			// ex.) 21:03:20
			i = timeHHmmss.indexOf(":");
			int i2 = timeHHmmss.lastIndexOf(":");
			String s = timeHHmmss.substring(i+1, i2);
			return Integer.parseInt(s);
		}
	}
	
	public int getHour24() {
		// Reads the first two characters, so the hour needs two digits, such as "08" rather than
		// "8".
		String s = timeHHmmss.substring(0, 2);
		int h = Integer.parseInt(s);
		return h;
	}
	
	public String getDaysOfWeekForCron() {
		String s = "";
		// Numbers the days from 1 (Sunday) to 7 (Saturday) and joins the set ones with commas. For
		// example, mask "1111101" gives "1,2,3,4,5,7"; an all-zero or null mask gives an empty
		// string.
		if(isWeekAt(1)) s = s + "1";
		if(isWeekAt(2)) {
			if(!s.equals("")) s = s + ",";
			s = s + "2";
		}
		if(isWeekAt(3)) {
			if(!s.equals("")) s = s + ",";
			s = s + "3";
		}
		if(isWeekAt(4)) {
			if(!s.equals("")) s = s + ",";
			s = s + "4";
		}
		if(isWeekAt(5)) {
			if(!s.equals("")) s = s + ",";
			s = s + "5";
		}
		if(isWeekAt(6)) {
			if(!s.equals("")) s = s + ",";
			s = s + "6";
		}
		if(isWeekAt(7)) {
			if(!s.equals("")) s = s + ",";
			s = s + "7";
		}
		
		return s;
	}
	
	// @param indexOfWeek_SunIs1 : 1 = sunday ... 7 = saturday
	public boolean isWeekAt(int indexOfWeek_SunIs1) {
		if(this.week_1_0 == null) {
			return false;
		}
		// Indexes the mask from 1. An index outside the range 1 to the mask length throws
		// StringIndexOutOfBoundsException, and any character other than '1' counts as off.
		char c = week_1_0.charAt(indexOfWeek_SunIs1-1);
		if(c == '1')
			return true;
		else if(c== '0')
			return false;
		else
			return false;
	}
	// --------------
	// getter/setter
	// --------------
	public String getTimeHHmmss() {
		return this.timeHHmmss;
	}
	
	public void setTimeHHmmss(String bootTimeHHmmss) {
		this.timeHHmmss = bootTimeHHmmss;
	}
	
	public String getWeek_1_0() {
		return week_1_0;
	}
	
	// @param week_1_0 : ex)"1011101"
	public void setWeek_1_0(String week_1_0) {
		this.week_1_0 = week_1_0;
	}

	public boolean isBootFlag() {
		return bootFlag;
	}

	public void setBootFlag(boolean bootFlag) {
		this.bootFlag = bootFlag;
	}

	public long getInTimeMs() {
		return inTimeMs;
	}

	public void setInTimeMs(long inTimeMs) {
		this.inTimeMs = inTimeMs;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	
}
