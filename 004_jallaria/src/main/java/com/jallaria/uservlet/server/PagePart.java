package com.jallaria.uservlet.server;

public abstract class PagePart {

	public static String getSimplePageLinkPrefix() {
		return getSimplePagePath() + "?key=";
	}

	public static String getSimplePagePath() {
		return "/mas-simplepage/sp.jsp";
	}
	
}
