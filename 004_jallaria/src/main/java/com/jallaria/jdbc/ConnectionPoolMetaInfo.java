/*
 * Records the path and SQL of one checkout and stamps the start time when constructed. setStopTime
 * stamps the end.
 */
package com.jallaria.jdbc;

public class ConnectionPoolMetaInfo {
	String pathinfo = null;
	String sql = null;
	long startTime = 0;
	long stopTime = 0;

	public ConnectionPoolMetaInfo(String pathinfo, String sql) {
		this.pathinfo = pathinfo;
		this.sql = sql;
		startTime = System.currentTimeMillis();
	}

	public String getPathinfo() {
		return pathinfo;
	}

	public String getSql() {
		return sql;
	}

	public long getStartTime() {
		return startTime;
	}

	public long setStopTime() {
		stopTime = System.currentTimeMillis();
		return stopTime;
	}

	/**
	 * Equals stopTime minus startTime, so it is meaningful only after setStopTime.
	 */
	public long getDurationTime() {
		return stopTime - startTime;
	}
}
