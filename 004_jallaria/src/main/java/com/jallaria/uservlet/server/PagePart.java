/*
 * Base for page parts, with static link helpers; the link prefix is the page path plus "?key=",
 * giving "/mas-simplepage/sp.jsp?key=".
 */
package com.jallaria.uservlet.server;

import java.util.concurrent.atomic.AtomicLong;

public abstract class PagePart {

	protected static final AtomicLong keySerial = new AtomicLong();

	public static String getSimplePageLinkPrefix() {
		return getSimplePagePath() + "?key=";
	}

	public static String getSimplePagePath() {
		return "/mas-simplepage/sp.jsp";
	}
	
}
