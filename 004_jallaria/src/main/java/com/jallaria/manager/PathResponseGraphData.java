/*
 * Pairs a path string with a response time in milliseconds as one GraphData entry.
 */
package com.jallaria.manager;

public class PathResponseGraphData implements GraphData {
	String pathinfo = null;
	long value = 0;
	
	public PathResponseGraphData(String pathinfo, long ms) {
		this.pathinfo = pathinfo;
		value = ms;
	}

	public String getString() {
		return pathinfo;
	}

	public long getValue() {
		return value;
	}
}
