package org.bellera.webserver;

import java.io.IOException;

/**
 * Web Server Interface
 */
public interface WebServer {

	/**
	 * setting web server port.
	 *
	 * @param port setting port.
	 */
	void setPort(int port);

	/**
	 * 서버의 포트를 알려준다.
	 *
	 * @return 포트
	 */
	int getPort();

	/**
	 * web server를 start한다.
	 *
	 * @throws IOException 발생하는 Exception
	 */
	void startWebServer() throws IOException;

}
