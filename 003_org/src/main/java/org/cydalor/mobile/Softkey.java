/*
 * Pairs a soft key label with a link location and optional parameters, and builds the full link
 * from them.
 */
package org.cydalor.mobile;

import java.util.Properties;

public class Softkey {
	private String name = null;
	private String linkLocation = null;
	private Properties params = null;
	
	public Softkey(String name, String linkLocation) {
		this.name = name;
		this.linkLocation = linkLocation;
	}
	
	public Softkey(String name, String linkLocation, Properties params) {
		this.name = name;
		this.linkLocation = linkLocation;
		this.params = params;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean hasParameters() {
		if(params == null || params.size() == 0) return false;
		return true;
	}
	
	/**
	 * Appends "?" and the encoded query only when parameters exist, e.g. "/menu" with id=3 gives
	 * "/menu?id=3".
	 */
	public String getLinkFullUrl() {
		String s = linkLocation;
		if(hasParameters()) {
			String q = SimpleLink.getQueryString(params);
			if(q != null && !q.equals("")) s += "?"+q;
		}
		return s;
	}
	
	public String getLinkLocation() {
		return linkLocation;
	}
}
