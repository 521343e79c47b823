/*
 * Base DataSource for the driver-specific subclasses. It keeps a JDBC url and default credentials
 * and opens a new DriverManager connection on every getConnection call, with no pooling. The log
 * writer and login timeout are only stored and read back; they are not passed to DriverManager
 * here.
 */
package com.jallaria.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * a DataSource that opens a new DriverManager connection for a JDBC url, user and password
 * (the base of the MySql, MsSql, Oracle and Odbc data sources).
 */
abstract class UrlDataSource implements DataSource {

	private String url = null;
	private String user = null;
	private String password = null;
	private PrintWriter logWriter = null;
	private int loginTimeout = 0;

	UrlDataSource(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public Connection getConnection() throws SQLException {
		// The no-argument form reuses the credentials given to the constructor.
		return getConnection(user, password);
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	public void setLogWriter(PrintWriter out) {
		logWriter = out;
	}

	public void setLoginTimeout(int seconds) {
		loginTimeout = seconds;
	}

	public int getLoginTimeout() {
		return loginTimeout;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Unwraps only to a type this object already is; any other type is an SQLException, since
		// no inner object is held.
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLException("not a wrapper for " + iface);
	}

	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
