/*
 * Count of events for one telecom code, with a display name for the known codes.
 */
package com.jallaria.manager;

public class TelecomCountData {
	String telecom = null;
	long count = 0;
	
	public TelecomCountData(String telecom, long count) {
		this.telecom = telecom;
		this.count = count;
	}

	public String getTelecom() {
		return telecom;
	}

	public long getCount() {
		return count;
	}
	
	/**
	 * Maps "web", "skt", "ktf" and "lgt" to display names; any other code is returned unchanged.
	 */
	public String getTelecomName() {
		if (telecom.equals("web")) {
			return "WEB";
		}
		
		if (telecom.equals("skt")) {
			return "SKTelecom";
		}
		
		if (telecom.equals("ktf")) {
			return "KTF";
		}
		
		if (telecom.equals("lgt")) {
			return "LGTelecom";
		}
		
		return telecom;
	}
}
