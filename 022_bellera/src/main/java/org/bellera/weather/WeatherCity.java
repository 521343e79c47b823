/*
 * SubArg naming one city, whose toString is the bare city name.
 */
package org.bellera.weather;

import org.bellera.combomenu.SubArg;

/** 일기예보를 들려줄 도시 (액션 콤보의 인자). */
public class WeatherCity implements SubArg 
{
	private String city = null;

	public WeatherCity(String city) 
	{
		this.city = city;
	}
	public String getCity() 
	{
		return city;
	}
	public boolean hasDetailArgs() 
	{
		return false;
	}
	/**
	 * Returns null, not an empty array, since hasDetailArgs reports no detail arguments.
	 */
	public Object[] getDetailArgs() 
	{
		return null;
	}
	public String toString() 
	{
		return city;
	}
}
