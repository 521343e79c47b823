/*
 * One daily time slot, made of a start hour on a 24-hour clock, a start minute and a duration in
 * minutes that defaults to 90. From the system clock it computes the wait until the next start. It
 * also tests whether a time falls inside today's slot or inside yesterday's slot spilling past
 * midnight.
 */
package org.bellera.smartcity.protocol.schedule;

import java.io.Serializable;
import java.util.Calendar;

public class TimeTableItem implements Serializable{
	protected static final long serialVersionUID = 1L;
	private String id=null;
	private int h24=0;
	private int minute=0;
	private int durationMinute=90;
	public TimeTableItem(String id,int h24,int minute){
		this.id=id;
		this.h24=h24;
		this.minute=minute;
	}
	public TimeTableItem(String id,int h24,int minute,int duration){
		this.id=id;
		this.h24=h24;
		this.minute=minute;
		this.durationMinute=duration;
	}
	public long getDurationMs(){
		// Converts minutes to milliseconds, so the default of 90 gives 90*60*1000 = 5,400,000.
		long duration=durationMinute*60*1000;
		return duration;
	}
	public String getId(){
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
	/**
	 * Compares only the start hour, start minute and duration; the id is ignored.
	 */
	public boolean equals(TimeTableItem item){
		if (this.h24==item.getH24()&& this.minute==item.getMinute() && this.durationMinute==item.getDurationMinute()){
			return true;
		}
		return false;
	}
	public String toString(){
		String s=this.id+" "+this.h24+":"+this.minute+" duration="+durationMinute;
		return s;
	}
	
	public int getDurationMinute() {
		return durationMinute;
	}
	public void setDurationMinute(int durationMinute) {
		this.durationMinute = durationMinute;
	}
	
	public int getH24() {
		return h24;
	}
	public void setH24(int h24) {
		this.h24 = h24;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	/**
	 * Moves the current calendar to today's start time with the seconds zeroed. If that time is
	 * still ahead, the wait runs until it; otherwise one day is added. With a 09:00 start, the
	 * wait at 08:00 is 1 h, and at 14:30 it is 18.5 h until 09:00 tomorrow.
	 */
	public long calculateWaitTimeAtNow(){
		long wait=0;
		
		Calendar cal=Calendar.getInstance();
		
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		
		long now=cal.getTimeInMillis();

		cal.set(Calendar.HOUR_OF_DAY,this.h24);
		cal.set(Calendar.MINUTE,this.minute);
		cal.set(Calendar.SECOND,0);
		
		long timeOfToday=cal.getTimeInMillis();
		if (now<timeOfToday){
			wait=timeOfToday-now;
		}
		else{
			long tomorrowOfTimeOfToday=timeOfToday+(24*60*60*1000);
			wait=tomorrowOfTimeOfToday-now;
		}
		return wait;
	}
	public boolean isDurationTimeAtNow(){
		long now=System.currentTimeMillis();
		return isDurationTime(now);
	}
	/**
	 * Anchors today's window to the system calendar's date rather than to the date of now, and
	 * also checks the same window shifted back one day, so a slot that crosses midnight still
	 * matches. For a 23:00 start lasting 90 min, at 00:15 today's 23:00–00:30 window misses, but
	 * yesterday's 23:00 to today's 00:30 contains it. Both ends of each window are inclusive.
	 */
	public boolean isDurationTime(long now){
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);

		cal.set(Calendar.HOUR_OF_DAY,this.h24);
		cal.set(Calendar.MINUTE,this.minute);
		cal.set(Calendar.SECOND,0);
		long timeOfToday=cal.getTimeInMillis();
		long durationTimeOfToday=timeOfToday+this.getDurationMs();
		long dayMs=24*60*60*1000L;
		if ((timeOfToday<=now && now<=durationTimeOfToday) || (timeOfToday-dayMs<=now && now<=durationTimeOfToday-dayMs)){
			return true;
		}
		return false;
	}
	
}
