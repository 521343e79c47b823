package org.bellera.weathertts;

/**
 * 날씨 읽기 서비스.
 */
public interface WeatherTts {

	/**
	 * 도시의 오늘 날씨를 읽어준다.
	 *
	 * @param city 도시명
	 * @throws Exception 발생하는 Exception
	 */
	public void speakWeather(final String city) throws Exception;

	/**
	 * 도시의 날씨를 읽을 준비를 한다 (음성을 미리 만든다).
	 *
	 * @param city 도시명
	 * @throws Exception 발생하는 Exception
	 */
	public void prepareSpeakWeather(final String city) throws Exception;

	/**
	 * 도시의 오늘 날씨를 읽어준다.
	 *
	 * @param city 도시명
	 * @param wait 다 읽을 때까지 기다리면 true
	 * @throws Exception 발생하는 Exception
	 */
	public void speakWeather(final String city, final boolean wait) throws Exception;

	/**
	 * 도시의 날씨를 읽을 준비를 한다 (음성을 미리 만든다).
	 *
	 * @param city 도시명
	 * @param priority 우선순위
	 * @throws Exception 발생하는 Exception
	 */
	public void prepareSpeakWeather(final String city, final int priority) throws Exception;

	/**
	 * 도시의 오늘 날씨의 발음 데이터를 구한다.
	 *
	 * @param city 도시명
	 * @return 발음 데이터
	 * @throws Exception 발생하는 Exception
	 */
	public byte[] getBytesForWeater(final String city) throws Exception;

}
