package com.jallaria.uservletgate.client;

/**
 * Implementations must not return null. writeUTF(null) throws, and run then treats that as a
 * disconnect.
 */
public interface GateListener {
	/**
	  GateEvent를 넘겨받아 처리한 후 게이트 서버에 보내줄 문자열을 리턴해야 한다.
	*/
	String requestPerformed(GateEvent e);
}
