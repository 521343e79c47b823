package org.cydalor.mobile;

import java.io.InputStream;

/**
 * HttpResource가 받은 응답: 응답 코드, 메시지, 본문 스트림.
 */
public class HttpResult {

	public HttpResult(InputStream in, int code, String message) {
		this.in = in;
		this.code = code;
		this.message = message;
	}

	public boolean isOk() {
		return code == 200;
	}

	public InputStream getInputStream() {
		return in;
	}

	InputStream in;
	int code;
	String message;
}
