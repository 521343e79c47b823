package org.bellera.weatherforecast;

/**
 * 날씨예보 서비스.
 */
public interface WeatherForecastService {

	/**
	 * 날씨예보를 다시 로딩한다.
	 *
	 * @return 날씨예보
	 * @throws Exception 발생하는 Exception
	 */
	WeatherForecast[] reloadWeatherForecasts() throws Exception;

	/**
	 * 현재 날씨를 다시 로딩한다.
	 *
	 * @return 현재날씨
	 * @throws Exception 발생하는 Exception
	 */
	CurrentWeather[] reloadCurrentWeathers() throws Exception;

	/**
	 * 날씨예보를 로딩한다.
	 *
	 * @return 날씨예보
	 * @throws Exception 발생하는 Exception
	 */
	WeatherForecast[] getWeatherForecasts() throws Exception;

	/**
	 * 현재날씨를 로딩한다.
	 *
	 * @return 현재날씨
	 * @throws Exception 발생하는 Exception
	 */
	CurrentWeather[] getCurrentWeathers() throws Exception;

	/**
	 * 주어진 지역명에 해당하는 날씨를 1개 알려준다.
	 *
	 * @param areaName 지역명
	 * @return 지역명에 해당하는 날씨
	 * @throws Exception 발생하는 Exception
	 */
	WeatherForecast getWeatherForecast(String areaName) throws Exception;

	/**
	 * 주어진 지역에 해당하는 현재 날씨를 1개 알려준다.
	 *
	 * @param areaName 지역명
	 * @return 지역명에 해당하는 현재 날씨
	 * @throws Exception 발생하는 Exception
	 */
	CurrentWeather getCurrentWeather(String areaName) throws Exception;


	/**
	 * 주어진 지역명에 해당하는 오늘 날씨를 1개 알려준다.
	 *
	 * @param areaName 지역명
	 * @return 지역명에 해당하는 오늘 날씨
	 * @throws Exception 발생하는 Exception
	 */
	WeatherForecast getTodayWeatherForecast(String areaName) throws Exception;

	/**
	 * 주어진 지역명에 해당하는 내일 날씨를 1개 알려준다.
	 *
	 * @param areaName 지역명
	 * @return 지역명에 해당하는 내일 날씨
	 * @throws Exception 발생하는 Exception
	 */
	WeatherForecast getTomorrowWeatherForecast(String areaName) throws Exception;

	/**
	 * 온도 표기 단위를 알려준다.
	 * @return 온도 표기 단위(예 0C, 0F)
	 * @throws Exception 발생하는 Exception
	 */
	String getTemperatureUnit() throws Exception;

	/**
	 * 현재 온도를 알려준다.
	 *
	 * @param areaName 지역명
	 * @return 지역명에 해당하는 현재 온도
	 * @throws Exception 발생하는 Exception
	 */
	float getCurrentTemperature(String areaName) throws Exception;
}
