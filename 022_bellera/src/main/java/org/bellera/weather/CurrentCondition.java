/*
 * Declares present weather as strings: condition, temperature in both scales, humidity, icon and
 * wind.
 */
package org.bellera.weather;

public interface CurrentCondition 
{
	public String getCondition();
	public String getTemperatureFahrenheit();
	public String getTemperatureCelsius();
	public String getHumidity();
	public String getIconUrl();
	public String getWind();
}
