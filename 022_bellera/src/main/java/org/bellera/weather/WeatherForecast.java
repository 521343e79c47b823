/*
 * Declares access to all forecast conditions, a single forecast, the current condition and base
 * information.
 */
package org.bellera.weather;

public interface WeatherForecast
{
	public ForecastCondition[] getForecastConditions();
	public ForecastCondition getForecastCondition();
	public CurrentCondition getCurrentCondition();
	public BaseInformation getBaseInformation();
}
