package org.bellera.weathertts;

/**
 * 날씨 읽기 서비스.
 */
public interface WeatherTts {

	/**
	 * 날짜 문자열로부터 날씨를 읽어준다.
	 *
	 * @param date 날짜 문자열
	 * @throws Exception 발생하는 Exception
	 */
	public void speakWeather(final String date) throws Exception;

	/**
	 * 주어진 문자열을 읽을 준비를 한다.
	 *
	 * @param bytesOfVoice 읽을 데이터
	 * @throws Exception 발생하는 Exception
	 */
	public void prepareSpeakWeather(final String bytesOfVoice) throws Exception;

	/**
	 * 날짜 문자열로부터 날씨를 읽어준다.
	 *
	 * @param date 날짜 문자열
	 * @param today 오늘이면 true, 아니면 false
	 * @throws Exception 발생하는 Exception
	 */
	public void speakWeather(final String date, final boolean today) throws Exception;

	/**
	 * 주어진 문자열을 읽을 준비를 한다.
	 *
	 * @param bytesOfVoice 읽을 데이터
	 * @param priority 우선순위
	 * @throws Exception 발생하는 Exception
	 */
	public void prepareSpeakWeather(final String bytesOfVoice, final int priority) throws Exception;

	/**
	 * 날짜 문자열에 대해 발음 데이터를 구한다.
	 *
	 * @param date 날짜 문자열
	 * @return 발음 데이터
	 * @throws Exception 발생하는 Exception
	 */
	public byte[] getBytesForWeater(final String date) throws Exception;

}
