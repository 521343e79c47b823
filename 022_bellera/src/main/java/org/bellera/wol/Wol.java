package org.bellera.wol;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * WakeOnLan service.
 */
public interface Wol {

	/**
	 * 로컬 호스트의 IP값을 알려준다.
	 * @return 로컬 호스트의 IP값
	 * @throws UnknownHostException
	 */
	String getLocalHostIp() throws UnknownHostException;

	/**
	 * WakeOnLan패킷을 브로드캐스트 할 때 사용할 주소를 알려준다.
	 *
	 * @return WakeOnLan패킷을 브로드캐스트 할 때 사용할 주소
	 * @throws UnknownHostException
	 */
	String getLocalWolSubnetIp() throws UnknownHostException;

	/**
	 * 로컬 네트워크에 있는 다른 장치를 Wake On Lan을 이용해서 미리 정의된 브로드캐스트 주소로 깨운다.
	 *
	 * @param macAddress 깨울 장치의 맥(MAC)주소
	 * @throws IOException 발생하는 Exception
	 */
	void wakeup(String macAddress) throws IOException;

	/**
	 * 특정 대역의 로컬 네트워크에 있는 다른 장치를 Wake On Lan을 이용해 깨운다.
	 *
	 * @param macAddress 깨울 장치의 맥(MAC) 주소
	 * @param subnetIP 깨울 장치의 서브넷 IP
	 * @throws IOException 발생하는 Exception
	 */
	void wakeup(String macAddress, String subnetIP) throws IOException;

}
