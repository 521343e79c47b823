package org.bellera.webforward;

/**
 * 포트포워딩 서비스.
 */
public interface WebForwardService {

	/**
	 * 포트포워딩을 하도록 등록한다.
	 *
	 * @param name 디바이스(Device) 이름
	 * @param localAddress 로컬 주소
	 * @param host 호스트 (예: myhost.example)
	 * @param protocol 프로토콜 (예: http, https, ...)
	 * @param forwardTo 포트포워드할 포트번호(예: 8208 또는 443 ...)
	 * @throws Exception 발생하는 Exception
	 */
	 void register(String name, String localAddress, String host, String protocol, int forwardTo)
	 	throws Exception;
}
