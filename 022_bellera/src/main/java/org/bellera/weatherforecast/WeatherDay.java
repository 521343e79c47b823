/*
 * Serializable forecast date, kept as day-of-month and weekday strings.
 */
package org.bellera.weatherforecast;

import java.io.Serializable;

/**
 * 날씨예보의 날짜 (일, 요일).
 */
public class WeatherDay implements Serializable {
	protected static final long serialVersionUID = 1L;

	/** 일 (예 "5"). */
	private String day = null;

	/** 요일 (예 "화"). */
	private String dayOfWeek = null;

	public WeatherDay(String day, String dayOfWeek) {
		this.day = day;
		this.dayOfWeek = dayOfWeek;
	}

	public String getDay() {
		return day;
	}

	@Override
	public String toString() {
		// Joins the parts as day(weekday), so "5" and "화" give "5(화)"; a null part prints as
		// "null".
		return day + "(" + dayOfWeek + ")";
	}
}
