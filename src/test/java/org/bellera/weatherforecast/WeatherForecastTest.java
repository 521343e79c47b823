/*
 * Checks that WeatherForecast maps Korean condition text to a code from 0 to 7, or -1 when no
 * condition matches. Low and high temperatures can be given as two strings or as one "low/high"
 * string.
 */
package org.bellera.weatherforecast;

import static org.junit.Assert.*;

import org.junit.Test;

public class WeatherForecastTest {

	static int code(String condition) {
		return new WeatherForecast("서울", new WeatherDay("5", "화"), condition, "1/2").getSimpleWeatherType();
	}

	@Test(timeout = 10000)
	public void conditionTextToCodeAndLowHighSplit() {
		assertEquals(0, code("한파주의"));
		assertEquals(1, code("비 또는 눈"));
		// A mixed text, clear in the morning and rain in the afternoon, gets its own code rather
		// than the code for clear or for rain.
		assertEquals(2, code("오전에는 맑음 오후에는 비"));
		assertEquals(3, code("구름많고 비"));
		assertEquals(4, code("흐림"));
		assertEquals(5, code("구름과 해"));
		assertEquals(6, code("맑음"));
		assertEquals(7, code("폭염"));
		assertEquals(-1, code("안개"));
		assertEquals(-1, code(""));

		WeatherForecast w = new WeatherForecast("서울", new WeatherDay("5", "화"), "맑음", "-3.0", "12.5");
		// A whole number loses its ".0" while 12.5 keeps its fraction; the same holds for the
		// parts of the slash form.
		assertEquals("-3", w.getLowTemperature());
		assertEquals("12.5", w.getHighTemperature());
		w = new WeatherForecast("부산", new WeatherDay("6", "수"), "흐림", "4/11.0");
		assertEquals("4", w.getLowTemperature());
		assertEquals("11", w.getHighTemperature());
		// Empty temperature text gives null, not an empty string.
		assertNull(new WeatherForecast("", null, "", "").getLowTemperature());
	}
}
