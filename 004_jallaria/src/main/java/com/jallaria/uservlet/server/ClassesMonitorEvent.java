package com.jallaria.uservlet.server;

import java.util.EventObject;

public class ClassesMonitorEvent extends EventObject {
	private static long serialVersionUID = 1;
	private String name = null;
	private String ip = null;
	private String userAgent = null;
	/**
	 * The default 200 is always replaced by the constructor argument.
	 */
	private int responseCode = 200;

	public ClassesMonitorEvent(Object src, String name, String ip,
			String userAgent, int responseCode) {
		super(src);
		this.name = name;
		this.ip = ip;
		this.userAgent = userAgent;
		this.responseCode = responseCode;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Produces output like "404, ip=<ip>, <name>, userAgent=<agent>".
	 */
	public String toString() {
		return responseCode + ", ip=" + ip + ", " + name + ", userAgent="
				+ userAgent;
	}

}
