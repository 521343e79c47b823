package org.bellera.weatherforecast;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 날씨정보.
 */
public class WeatherForecast implements Serializable {
	protected static final long serialVersionUID = 1L;

	/** 지역. */
	private String area = null;

	/** 해당 날짜. */
	private WeatherDay weatherDay = null;

	/** 날씨상태 문자열. */
	private String condition = null;

	/** 저온/최고온 문자열. */
	private String lowHighTemperature = null;

	/**
	 * 날씨정보를 생성한다.
	 *
	 * @param areaToSet 지역
	 * @param weatherDayToSet 날자
	 * @param conditionToSet 날씨상태
	 * @param lowHighTemperatureToSet 저온/최고온 문자열
	 */
	public WeatherForecast(String areaToSet, WeatherDay weatherDayToSet, String conditionToSet,
			String lowHighTemperatureToSet) {
		area = areaToSet;
		weatherDay = weatherDayToSet;
		condition = conditionToSet;
		lowHighTemperature = lowHighTemperatureToSet;
	}

	/**
	 * 날씨정보를 생성한다.
	 *
	 * @param areaToSet 지역
	 * @param weatherDayToSet 날자
	 * @param conditionToSet 날씨상태
	 * @param lowTemperature 저온
	 * @param highTemperature 최고온
	 */
	public WeatherForecast(String areaToSet, WeatherDay weatherDayToSet, String conditionToSet, String lowTemperature,
			String highTemperature) {
		area = areaToSet;
		weatherDay = weatherDayToSet;
		condition = conditionToSet;
		// getLowTemperature and getHighTemperature split on this "/" separator.
		lowHighTemperature = lowTemperature + "/" + highTemperature;
	}

	/**
	 * 오늘 날씨인지 알려준다.
	 *
	 * @return 오늘 날씨이면 true, 아니면 false
	 */
	public boolean isToday() {
		// Only the day of month is compared with the system clock. getDay must return a numeric
		// string, or parseInt throws NumberFormatException.
		String sDay = weatherDay.getDay();
		// TODO 월까지 일치해야 할 것이다.
		Calendar calNow = new GregorianCalendar();
		Date date = new Date();
		calNow.setTime(date);
		int day = calNow.get(Calendar.DATE);
		if (day == Integer.parseInt(sDay)) {
			return true;
		}
		return false;
	}

	/**
	 * 날씨숫자값을 알려준다.<br>
	 *
	 * <table>
	 * <tr><th>상태</th><th>코드</th></tr>
	 * <tr><td>한파</td><td>0</td></tr>
	 * <tr><td>눈</td><td>1</td></tr>
	 * <tr><td>비</td><td>2</td></tr>
	 * <tr><td>비와 구름</td><td>3</td></tr>
	 * <tr><td>구름 또는 흐림</td><td>4</td></tr>
	 * <tr><td>구름과 태양(해)</td><td>5</td></tr>
	 * <tr><td>태양 또는 맑음</td><td>6</td></tr>
	 * <tr><td>불쾌지수 또는 폭염</td><td>7</td></tr>
	 * <tr><td>알수없음</td><td>-1</td></tr>
	 * </table>
	 *
	 * @return 날씨숫자값
	 */
	public int getSimpleWeatherType() {
		// Checks run in order and the first match wins, so combined states must come before their
		// parts. "비와 구름" gives 3 only because the rain-and-cloud test precedes rain alone, and
		// "한파" is tested before "눈".
		if (condition == null || condition.equals("")) {
			return -1;
		} else if (condition.indexOf("한파") != -1) {
			return 0;
		} else if (condition.indexOf("눈") != -1) {
			return 1;
		} else if (condition.indexOf("비") != -1 && condition.indexOf("구름") != -1) {
			return 3;
		} else if (condition.indexOf("비") != -1) {
			return 2;
		} else if (condition.indexOf("구름") != -1 && (condition.indexOf("태양") != -1 || condition.indexOf("해") != -1)) {
			return 5;
		} else if (condition.indexOf("구름") != -1 || condition.indexOf("흐림") != -1) {
			return 4;
		} else if (condition.indexOf("태양") != -1 || condition.indexOf("맑음") != -1) {
			return 6;
		} else if (condition.indexOf("불쾌지수") != -1 || condition.indexOf("폭염") != -1) {
			return 7;
		} else {
			return -1;
		}
	}

	/**
	 * 날짜, 지역, 날씨상태, 온도, 오늘 여부를 문자열로 알려준다.
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// isToday runs here, so toString throws when weatherDay is null or its day is not numeric.
		String s = weatherDay + " " + area + " " + condition + " " + lowHighTemperature + " today=" + isToday();
		return s;
	}

	/**
	 * 저온을 알려준다.
	 *
	 * @return 저온
	 */
	public String getLowTemperature() {
		if (lowHighTemperature == null || lowHighTemperature.equals("")) {
			return null;
		} else {
			// Splits at the first "/". Without a "/", indexOf gives -1 and substring throws. A
			// trailing ".0" is dropped, so "3.0/12.5" yields "3".
			int i = lowHighTemperature.indexOf("/");
			String s = lowHighTemperature.substring(0, i);
			if (s.endsWith(".0")) {
				s = s.substring(0, s.length() - 2);
			}
			return s;
		}
	}

	/**
	 * 최고온을 알려준다.
	 *
	 * @return 최고온
	 */
	public String getHighTemperature() {
		if (lowHighTemperature == null || lowHighTemperature.equals("")) {
			return null;
		} else {
			// Uses the same split as getLowTemperature, so "3.0/12.5" yields "12.5" and "3/20.0"
			// yields "20".
			int i = lowHighTemperature.indexOf("/");
			String s = lowHighTemperature.substring(i + 1);
			if (s.endsWith(".0")) {
				s = s.substring(0, s.length() - 2);
			}
			return s;
		}
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getLowHighTemperature() {
		return lowHighTemperature;
	}

	public void setLowHighTemperature(String lowHighTemperature) {
		this.lowHighTemperature = lowHighTemperature;
	}

	/**
	 * 해당 날자를 알려준다.
	 *
	 * @return WeatherDay
	 */
	public WeatherDay getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(WeatherDay weatherDay) {
		this.weatherDay = weatherDay;
	}

}
