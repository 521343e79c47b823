package com.jallaria.uservletgate.server;

/**
 * a winc.path.&lt;telecom&gt; line of server.conf: a path registered at the telecom, served by a MAS path.
 */
public class WincPath {

	private String telecom = null;
	private String registeredPath = null;
	private String masPath = null;

	public WincPath(String telecom, String registeredPath, String masPath) {
		this.telecom = telecom;
		this.registeredPath = registeredPath;
		this.masPath = masPath;
	}

	public String getTelecom() {
		return telecom;
	}

	public String getRegisteredPath() {
		return registeredPath;
	}

	public String getMasPath() {
		return masPath;
	}
}
