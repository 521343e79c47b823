/*
 * DataRefiner with a queue size of qsize that also records the path it monitors.
 */
package com.jallaria.manager;

public class PathResponseMonitorRefiner extends DataRefiner {
	String pathinfo = null;
	
	public PathResponseMonitorRefiner(String pathinfo, int qsize) {
		super(qsize);
		this.pathinfo = pathinfo;
	}

	public String getPathinfo() {
		return pathinfo;
	}


}
