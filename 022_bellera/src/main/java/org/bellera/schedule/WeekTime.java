/*
 * Represents a time of day with an optional set of repeat weekdays, stored as Calendar day
 * constants in a Vector. An empty vector means a one-off time. toString renders HH:MM:SS followed
 * by weekday labels, and both hashCode and equals(Object) are derived from that rendered string.
 */
package org.bellera.schedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

public class WeekTime implements Serializable {
	private int hour24 = 0;
	private int minute = 0;
	private int second = 0;
	/**
	 * Holds Calendar constants from SUNDAY (1) to SATURDAY (7). addDayOfWeek appends without
	 * checking, so duplicates are kept and printed twice.
	 */
	private Vector<Integer> daysOfWeek = new Vector<Integer>();
	
	public WeekTime(int hour24, int minutes, int seconds){
		this.hour24 = hour24;
		this.minute = minutes;
		this.second = seconds;
	}
	
	/**
	 * Compares only hour, minute and second and ignores repeat days. It is chosen over
	 * equals(Object) only when the argument's static type is WeekTime.
	 */
	public boolean equals(WeekTime subject){
		if(hour24 == subject.getHour24() && minute == subject.getMinutes() && second == subject.getSeconds()){
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Builds a Date for today at this time in the default time zone. set() leaves the millisecond
	 * field at the current instant's value, because it does not clear it.
	 */
	public Date getDate(){
		GregorianCalendar cal = new GregorianCalendar();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(year, month, day, hour24, minute, second);
		Date d = cal.getTime();
		return d;
	}
	
	public boolean isRepeatMode(){
		return daysOfWeek.size() > 0;
	}
	
	public boolean hasDayOfWeek(int d){
		return daysOfWeek.contains(d);
	}
	
	public int getHour24() {
		return hour24;
	}
	public void setHour24(int hour24) {
		this.hour24 = hour24;
	}
	public int getMinutes() {
		return minute;
	}
	public void setMinutes(int minutes) {
		this.minute = minutes;
	}
	public int getSeconds() {
		return second;
	}
	public void setSeconds(int seconds) {
		this.second = seconds;
	}
	
	/**
	 * 繰り返す曜日を登録する
	 */
	public void addDayOfWeek(int dayOfWeek){
		this.daysOfWeek.add(dayOfWeek);
	}
	public boolean isDayOfWeek(int d){
		return this.daysOfWeek.contains(d);
	}
	
	@Override
	public int hashCode() {
		// Hashes the rendered string, so both the order in which days were added and the default
		// locale change the result.
		return toString().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		else{
			// Compares hash codes rather than fields, so any object whose hashCode matches counts
			// as equal.
			return hashCode() == obj.hashCode(); 
		}
	}
	
	@Override
	public String toString() {
		Locale locale = Locale.getDefault();
		String h = String.valueOf(hour24);
		String m = String.valueOf(minute);
		String s = String.valueOf(second);
		// Pads single digits to two characters, so 7, 5 and 0 render as "07:05:00".
		if(h.length() == 1){
			h = "0" + h;
		}
		if(m.length() == 1){
			m = "0" + m;
		}
		if(s.length() == 1){
			s = "0" + s;
		}
		s = "" + h + ":" + m + ":" + s;
		// Example: 08:30:00 with MONDAY and then FRIDAY added renders "08:30:00 - MON FRI", or
		// Korean labels when the default locale equals Locale.KOREA. Values outside 1 to 7 add
		// nothing.
		if(isRepeatMode()){
			//repeat mode.
			s += " -";
			int size = daysOfWeek.size();
			for(int i=0;i<size;i++){
				int d = daysOfWeek.elementAt(i);
				if(d==Calendar.SUNDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 일";	
					}
					else{
						s = s + " SUN";
					}
				}
				else if(d==Calendar.MONDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 월";	
					}
					else{
						s = s + " MON";
					}
				}
				else if(d==Calendar.TUESDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 화";	
					}
					else{
						s = s + " TUE";
					}
				}
				else if(d==Calendar.WEDNESDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 수";	
					}
					else{
						s = s + " WED";
					}
				}
				else if(d==Calendar.THURSDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 목";	
					}
					else{
						s = s + " THU";
					}
				}
				else if(d==Calendar.FRIDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 금";	
					}
					else{
						s = s + " FRI";
					}
				}
				else if(d==Calendar.SATURDAY){
					if(locale.equals(Locale.KOREA)){
						s = s + " 토";	
					}
					else{
						s = s + " SAT";
					}
				}
			}
		}
		return s;
	}
}
