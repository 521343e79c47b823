/*
 * Declares one day's forecast as strings: weekday, low and high temperature, icon, condition,
 * humidity and wind.
 */
package org.bellera.weather;

public interface ForecastCondition 
{
	public String getDayOfWeek();
	public String getLowTemperature();
	public String getHighTemperature();
	public String getIconUrl();
	public String getCondition();
	public String getHumidity();
	public String getWind();
}
