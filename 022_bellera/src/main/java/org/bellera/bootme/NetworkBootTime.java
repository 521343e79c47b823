/*
 * Bundles a BootTime with a target MAC address, a target IP and an IpSharerInfo so the whole
 * schedule serializes together. The sharer name, password and port are read through from the
 * IpSharerInfo rather than stored here.
 */
package org.bellera.bootme;

import java.io.Serializable;

public class NetworkBootTime implements Serializable {
	
	static final long serialVersionUID = 1L;
	
	private BootTime bootTime = null;
	private String macAddress = null;
	/**
	 * The constructor does not set this, so it stays null until setTargetIp is called.
	 */
	private String targetIp = null;
	private IpSharerInfo ipSharerInfo = null;
	
	public String toString() {
		// Reads the sharer name and port from ipSharerInfo, so a null ipSharerInfo throws
		// NullPointerException; an unset target IP prints as null.
		String s = "ipsName=" + this.ipSharerInfo.getIpSharerName() + ", mac=" + this.macAddress + " targetIp=" + this.targetIp + ", targetPort=" + this.ipSharerInfo.getIpSharerPort();
		return s;
	}
	
	public NetworkBootTime(BootTime bootTime, String macAddress, IpSharerInfo ipSharerInfo) {
		super();
		this.bootTime = bootTime;
		// Kept apart from any MAC address inside bootTime; neither is copied into the other.
		this.macAddress = macAddress;
		this.ipSharerInfo = ipSharerInfo;
	}

	public IpSharerInfo getIpSharerInfo() {
		return ipSharerInfo;
	}

	public void setIpSharerInfo(IpSharerInfo ipSharerInfo) {
		this.ipSharerInfo = ipSharerInfo;
	}

	public String getTargetIp() {
		return targetIp;
	}
	public void setTargetIp(String targetIp) {
		this.targetIp = targetIp;
	}
	public BootTime getBootTime() {
		return bootTime;
	}
	public void setBootTime(BootTime bootTime) {
		this.bootTime = bootTime;
	}
	public String getIpSharerName() {
		// Delegates to ipSharerInfo, so this getter and the password and port getters throw
		// NullPointerException while it is null.
		return ipSharerInfo.getIpSharerName();
	}

	public String getIpSharerPassword() {
		return ipSharerInfo.getIpSharerPassword();
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public int getTargetPort() {
		return ipSharerInfo.getIpSharerPort();
	}

}
