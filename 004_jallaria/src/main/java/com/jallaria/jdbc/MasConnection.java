package com.jallaria.jdbc;

import java.sql.Connection;

/**
 * a free connection of the pool with the time it was put back, to find connections the DBMS has dropped for sleeping too long.
 */
public class MasConnection {

	private Connection connection = null;
	private long freeTime = 0;

	public MasConnection(Connection connection) {
		this.connection = connection;
		this.freeTime = System.currentTimeMillis();
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * true when the connection slept longer than the given seconds
	 */
	public boolean isDead(int sleepTimeoutSec) {
		return System.currentTimeMillis() - freeTime > sleepTimeoutSec * 1000L;
	}
}
