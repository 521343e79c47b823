package org.bellera.zoneeventreceiver;

import org.bellera.gpszone.event.ZoneListener;

/**
 * 주변 디바이스로부터 존(Zone)이벤트를 수신한다.
 */
public interface ZoneEventReceiver {

	/**
	 * 리스너를 추가한다.
	 *
	 * @param li 리스너
	 */
	void addZoneListener(ZoneListener li);

	/**
	 * 리스너를 제거한다.
	 *
	 * @param li 리스너
	 */
	void removeZoneListener(ZoneListener li);

	/**
	 * 리스너 수를 알려준다.
	 *
	 * @return 리스너수
	 */
	int getZoneListenerCount();

	/**
	 * 서비스 이름을 제공한다.
	 * @return 서비스 이름
	 */
	String getServiceName();

	/**
	 * 서버 Host명을 반환한다.
	 * @return Host명
	 */
	String getServerHost();

	/**
	 * ID를 반환한다.
	 * @return ID
	 */
	String getId();

	/**
	 * Host서비스를 동작시킬 IP를 지정하고 동작시킨다.
	 *
	 * @param ip Host로 동작될 ip
	 * @throws Exception 발생하는 Exception
	 */
	void startService(final String ip) throws Exception;

	/**
	 * Host를 동작시킬 서비스를 지정하고 동작시킨다.
	 *
	 * @param ip Host로 동작될 ip
	 * @param serviceName 서비스 이름
	 * @throws Exception 발생하는 Exception
	 */
	void startService(final String ip, final String serviceName) throws Exception;

	/**
	 * 호스트를 동작시킬 서비스를 지정하고 동작시킨다.
	 *
	 * @param ip Host로 동작될 ip
	 * @param id Host로 동작될 ID
	 * @param serviceName 서비스 이름
	 * @throws Exception 발생하는 Exception
	 */
	void startService(final String ip, final String id, final String serviceName) throws Exception;

	/**
	 * 서버 Port를 제공한다.
	 *
	 * @return 서버 port
	 */
	int getServerPort();

	/**
	 * Service를 종료한다.
	 *
	 * @throws Exception 발생하는 Exception
	 */
	void close() throws Exception;

}
