/*
 * Collection of ScheduleItem objects with add, remove, indexed access, a full array and a size.
 */
package org.bellera.calendar;

public interface ScheduleResult {
	public void addScheduleItem(ScheduleItem si);
	public void removeScheduleItem(ScheduleItem si);
	public String toString();
	public ScheduleItem[] getScheduleItems();
	public ScheduleItem getScheduleItem(int index);
	public int getSize();
}
