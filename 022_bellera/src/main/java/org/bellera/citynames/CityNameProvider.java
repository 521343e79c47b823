/*
 * Two-way lookup between a city code and its city name.
 */
package org.bellera.citynames;

public interface CityNameProvider {

	public String getCityName(String cityCode);
	public String getCityCode(String cityName);
}
