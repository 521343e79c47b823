/*
 * Declares location and forecast metadata as strings: city, postal code, coordinates, dates and
 * unit system.
 */
package org.bellera.weather;

public interface BaseInformation 
{
	public String getCityName();
	public String getPostalCode();
	public String getLatitude();
	public String getLongitube();
	public String getForecastDate();
	public String getCurrentDateTime();
	public String getUnitSystem();
}
