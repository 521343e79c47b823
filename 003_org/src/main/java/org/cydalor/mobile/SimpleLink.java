/*
 * Describes a link by its label, target URL and optional parameters for the next request, and
 * turns those parameters into a URL-encoded query string. The static builder is also used by
 * Softkey.
 */
package org.cydalor.mobile;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

public class SimpleLink {
	String name = null;
	String linkUrl = null;
	Properties nextParams = null;
	public SimpleLink(String name) {
		this(name, null);
	}
	public SimpleLink(String name, String linkUrl) {
		this(name, linkUrl, null);
	}
	public SimpleLink(String name, String linkUrl, Properties nextParams) {
		this.name = name;
		this.linkUrl = linkUrl;
		this.nextParams = nextParams;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public Properties getNextParams() {
		return nextParams;
	}
	/**
	 * The first call adopts the given object itself, so later merges write into that same object
	 * and overwrite keys already present.
	 */
	public void setNextParams(Properties nextParams) {
		if(this.nextParams == null) {
			this.nextParams = nextParams;
		} else {
			for(Enumeration en=nextParams.keys();en.hasMoreElements();) {
				String key = (String)en.nextElement();
				String value = nextParams.getProperty(key);
				this.nextParams.put(key, value);
			}
		}
	}
	public void putNextParam(String key, String value) {
		if(nextParams == null) nextParams = new Properties();
		nextParams.put(key, value);
	}
	public String getQueryString() {
		if(nextParams == null) return null;
		return getQueryString(nextParams);
	}

	/**
	 * Joins key=value pairs with "&", encoding only values, so {page: "a b"} gives "page=a+b".
	 * Null values become empty, and pair order follows the Hashtable. No pairs gives null rather
	 * than "".
	 */
	public static String getQueryString(Properties p) {
		Enumeration en = p.keys();
		StringBuffer sb = new StringBuffer();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			String value = p.getProperty(key);
			if(value == null) value = "";
			String s = key+"="+URLEncoder.encode(value)+"&";
			sb.append(s);
		}
		String s = sb.toString();
		if(s.endsWith("&")) s = s.substring(0, s.length()-1);
		if(s.equals("")) return null;
		return s;
	}
}
