package com.jallaria.uspace.lookup;

/**
 * The web address (ip, port) a user's id is forwarded to, as kept in forward/&lt;id&gt;.forward.
 */
public class ForwardWeb {
	private String id = null;
	private String ip = null;
	private int port = 0;

	public ForwardWeb(String id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
