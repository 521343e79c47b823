/*
 * Declares fetching a weather forecast by nation name, which may throw.
 */
package org.bellera.weather;

public interface WeatherService 
{
	public WeatherForecast getWeatherForecast(String nationName) throws Exception;
}
