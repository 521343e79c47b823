/*
 * Serializable holder for an IP sharer's name, password and port; the port defaults to 8888.
 */
package org.bellera.bootme;

import java.io.Serializable;

public class IpSharerInfo implements Serializable {

	// --------------
	// constants
	// --------------
	static long serialVersionUID = 1L;
	
	// --------------
	// members
	// --------------
	private String ipSharerName = null;
	private String ipSharerPassword = null;
	/**
	 * Stays in effect when the two-argument constructor is used.
	 */
	private int ipSharerPort = 8888;
	
	// --------------
	// constructor
	// --------------
	public IpSharerInfo(String ipSharerName, String ipSharerPassowed) {
		super();
		this.ipSharerName = ipSharerName;
		this.ipSharerPassword = ipSharerPassowed;
		
		ipSharerName.toLowerCase();
		// Both prefixes set 8888, the same as the field default, so with this constructor the port
		// is 8888 for any name. A null name throws NullPointerException at this point.
		if(ipSharerName.startsWith("anygate")) {
			this.ipSharerPort = 8888;
		}else if(ipSharerName.startsWith("iptime")) {
			this.ipSharerPort = 8888;
		}

	}
	
	/**
	 * Takes the given port as it is, with no range check.
	 */
	public IpSharerInfo(String ipSharerName, String ipSharerPassowed, int ipSharerPort) {
		super();
		this.ipSharerName = ipSharerName;
		this.ipSharerPassword = ipSharerPassowed;
		this.ipSharerPort = ipSharerPort;
	}
	
	// --------------
	// getter/setter
	// --------------
	public int getIpSharerPort() {
		return ipSharerPort;
	}

	public void setIpSharerPort(int ipSharerPort) {
		this.ipSharerPort = ipSharerPort;
	}

	public String getIpSharerName() {
		return ipSharerName;
	}
	public void setIpSharerName(String ipSharerName) {
		this.ipSharerName = ipSharerName;
	}
	public String getIpSharerPassword() {
		return ipSharerPassword;
	}
	public void setIpSharerPassword(String ipSharerPassowed) {
		this.ipSharerPassword = ipSharerPassowed;
	}

}
