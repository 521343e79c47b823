/*
 * Holds the settings of one named pool: database type, host, port, database name, login, pool
 * size, ready mode and an optional conversion charset. getConnectionUrl picks a data source class
 * from the lower-cased DBMS name, asks it for the JDBC URL and loads its driver.
 * DBConnectionManager reads these values to build each DBConnectionPool.
 */
package com.jallaria.jdbc;

public class ConnectionPoolInfo {
	String name;
	String dbmsName;
	String dbmsIp;
	String dbmsId;
	String dbName;
	String dbmsPassword;
	int dbmsPort;
	int poolSize;
	/**
	 * Defaults to true, so the single-name constructor leaves it on and the eight-argument
	 * constructor passes true explicitly.
	 */
	boolean readyConnectionMode = true;
	String dbmsConversionCharset = null;

	public String toString() {
		return name + " dbms=" + dbmsName + " ip=" + dbmsIp + " port="
				+ dbmsPort + " id=" + dbmsId + " size=" + poolSize + " ready="
				+ readyConnectionMode;
	}

	public ConnectionPoolInfo(String name) {
		this.name = name;
	}

	public ConnectionPoolInfo(String name, String dbmsName, String dbmsIp,
			int dbmsPort, String dbName, String dbmsId, String dbmsPassword,
			int poolSize, boolean readyConnectionMode) {
		this.name = name;
		this.dbmsName = dbmsName;
		this.dbmsIp = dbmsIp;
		this.dbmsPort = dbmsPort;
		this.dbName = dbName;
		this.dbmsId = dbmsId;
		this.dbmsPassword = dbmsPassword;
		this.poolSize = poolSize;
		this.readyConnectionMode = readyConnectionMode;
	}

	public ConnectionPoolInfo(String name, String dbmsName, String dbmsIp,
			int dbmsPort, String dbName, String dbmsId, String dbmsPassword,
			int poolSize) {

		this(name, dbmsName, dbmsIp, dbmsPort, dbName, dbmsId, dbmsPassword,
				poolSize, true);
	}

	/**
	 * Requires dbmsName to be set, since it is lower-cased first. Building the URL also loads the
	 * matching driver class, which may throw ClassNotFoundException. Not every branch uses the
	 * port: the MySQL and ODBC URLs are built without it, and ODBC needs only the database name.
	 */
	public String getConnectionUrl() throws ClassNotFoundException {
		String s = dbmsName.toLowerCase();
		String url = null;
		// Matches names that start with ms and end with sql, such as mssql or ms-sql; mysql starts
		// with my and falls to the next branch.
		if (s.startsWith("ms") && s.endsWith("sql")) {
			url = MsSqlDataSource.getConnectionUrl(dbmsIp, dbmsPort, dbName);
			MsSqlDataSource.loadDriver();
		} else if (s.startsWith("mysql")) {
			url = MySqlDataSource.getConnectionUrl(dbmsIp, dbName);
			MySqlDataSource.loadDriver();
		} else if (s.startsWith("odbc")) {
			url = OdbcDataSource.getConnectionUrl(dbName);
			OdbcDataSource.loadDriver();
		} else if (s.startsWith("oracle")) {
			url = OracleDataSource.getConnectionUrl(dbmsIp, dbmsPort, dbName);
			OracleDataSource.loadDriver();
		} else {
			// An unrecognised name only prints a message, so the method returns null and loads no
			// driver.
			System.out.println("ConnectionPoolInfo: unknown dbms=" + s);
		}
		return url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDbmsName() {
		return dbmsName;
	}

	public void setDbmsName(String dbmsName) {
		this.dbmsName = dbmsName;
	}

	public String getDbmsIp() {
		return dbmsIp;
	}

	public void setDbmsIp(String dbmsIp) {
		this.dbmsIp = dbmsIp;
	}

	public int getDbmsPort() {
		return dbmsPort;
	}

	public void setDbmsPort(int dbmsPort) {
		this.dbmsPort = dbmsPort;
	}

	public void setDbmsDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbmsDbName() {
		return dbName;
	}

	public String getDbmsId() {
		return dbmsId;
	}

	public void setDbmsId(String dbmsId) {
		this.dbmsId = dbmsId;
	}

	public String getDbmsPassword() {
		return dbmsPassword;
	}

	public void setDbmsPassword(String dbmsPassword) {
		this.dbmsPassword = dbmsPassword;
	}

	public void setDbmsConversionCharset(String charset) {
		dbmsConversionCharset = charset;
	}

	public String getDbmsConversionCharset() {
		return dbmsConversionCharset;
	}

	public boolean hasDbmsConversionCharset() {
		// An empty string counts the same as no charset.
		if (dbmsConversionCharset != null && !dbmsConversionCharset.equals("")) {
			return true;
		}
		return false;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	public boolean isReadyConnectionMode() {
		return readyConnectionMode;
	}

	public void setReadyConnectionMode(boolean readyConnectionMode) {
		this.readyConnectionMode = readyConnectionMode;
	}
}
