/*
 * Declares a calendar source that takes login credentials, lists calendar names and returns
 * ScheduleResult sets for today, today from now, everything, or a start-end range.
 */
package org.bellera.calendar;

import java.util.GregorianCalendar;

public interface CalendarService {
	public void setLogin(String id, String password) throws Exception;
	public String[] getCalendarNames() throws Exception;
	
	public ScheduleResult retrieveToday() throws Exception;
	public ScheduleResult retieveTodayFromNow() throws Exception;
	public ScheduleResult retrieveAll() throws Exception;
	
	public ScheduleResult retrieve(GregorianCalendar start, GregorianCalendar end) throws Exception;
	
}
