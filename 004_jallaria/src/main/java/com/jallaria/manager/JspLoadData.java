package com.jallaria.manager;

/**
 * how many times a path (jsp) was served, as read from the event log.
 */
public class JspLoadData {
	private String path = null;
	private long count = 0;

	public JspLoadData(String path, long count) {
		this.path = path;
		this.count = count;
	}

	public String getPath() {
		return path;
	}

	public long getCount() {
		return count;
	}
}
