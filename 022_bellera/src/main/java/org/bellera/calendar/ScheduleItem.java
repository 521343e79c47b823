/*
 * Describes one schedule entry with a title, a memo and a GregorianCalendar start and end, which
 * can be set together, one at a time, or from two time strings.
 */
package org.bellera.calendar;

import java.util.GregorianCalendar;

public interface ScheduleItem {
	public void setMemo(String memo);

	public void setTitle(String title);
	public String getTitle();
	
	public String toString();
	public String getDateString(GregorianCalendar currentDay);
	
	public void setTime(GregorianCalendar start, GregorianCalendar end);
	public void setTime(String startTimeStr, String endTimeStr); 

	public GregorianCalendar getEnd();
	public GregorianCalendar getStart();

	public String getMemo(); 

	public void setEnd(GregorianCalendar end);
	public void setStart(GregorianCalendar start); 	    
}
