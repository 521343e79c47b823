/*
 * Declares sun schedule lookup by area for today, tomorrow or a given date, plus which nations and
 * areas are supported and an adjustable calibration offset in seconds.
 */
package org.bellera.sunschedule;

public interface SunScheduleService 
{
	public boolean isSupportingNation(String nationName);
	public String[] getAreaNamesForNation(String nationName);
	public boolean hasCalibrationSeconds();
	public int getCalibrationSeconds();
	public void setCalibrationSeconds(int calibSeconds);
	public SunSchedule getSunScheduleOfToday(String area) throws Exception;
	public SunSchedule getSunScheduleOfTomorrow(String area) throws Exception;
	public SunSchedule getSunScheduleOfDate(String area, int year, int month, int date) throws Exception;
}
