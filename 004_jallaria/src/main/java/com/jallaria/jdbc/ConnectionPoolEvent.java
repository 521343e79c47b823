/*
 * Carries one checkout or check-in to pool listeners. It holds the elapsed milliseconds, request
 * path and SQL, taken from a ConnectionPoolMetaInfo or given directly. Pool size and checked-out
 * count are added afterwards through setPoolState.
 */
package com.jallaria.jdbc;

public class ConnectionPoolEvent {
	long ms = 0;
	String pathinfo = null;
	String sql = null;
	int poolSize = 0;
	int checkedOutCount = 0;

	public ConnectionPoolEvent(ConnectionPoolMetaInfo info) {
		this.ms = info.getDurationTime();
		this.pathinfo = info.getPathinfo();
		this.sql = info.getSql();
	}

	public ConnectionPoolEvent(long ms, String pathinfo, String sql) {
		this.ms = ms;
		this.pathinfo = pathinfo;
		this.sql = sql;
	}

	public void setPoolState(int poolSize, int checkedOutCount) {
		this.poolSize = poolSize;
		this.checkedOutCount = checkedOutCount;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public int getCheckedOutCount() {
		return checkedOutCount;
	}

	/**
	 * Clamps at zero, so a pool size of 5 with 7 checked out reports 0 rather than -2.
	 */
	public int getReadyConnectionCount() {
		int ready = poolSize - checkedOutCount;
		if (ready < 0)
			ready = 0;
		return ready;
	}

	public long getMilliSeconds() {
		return ms;
	}

	public String getPathinfo() {
		return pathinfo;
	}

	public String getSql() {
		return sql;
	}
}
