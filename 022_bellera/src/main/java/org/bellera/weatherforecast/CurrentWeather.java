/*
 * Serializable snapshot of a city's current weather, with the condition and temperature kept as
 * the strings given.
 */
package org.bellera.weatherforecast;

import java.io.Serializable;

/**
 * 현재 날씨.
 */
public class CurrentWeather implements Serializable {
	/**
	 * Fixed at 1; a serialized form is read back only if it carries this same value.
	 */
	protected static final long serialVersionUID = 1L;

	/** 도시. */
	private String city = null;

	/** 날씨상태 문자열. */
	private String condition = null;

	/** 온도 문자열. */
	private String temperatureString = null;

	public CurrentWeather(String city, String condition, String temperatureString) {
		this.city = city;
		this.condition = condition;
		this.temperatureString = temperatureString;
	}

	public String getCity() {
		return city;
	}

	public String getTemperatureString() {
		return temperatureString;
	}
}
