/*
 * Builds a SQL Server JDBC url from host, port and database name, passes it with user and password
 * to UrlDataSource, then loads the driver class by name.
 */
package com.jallaria.jdbc;

/**
 * MS SQL Server connections: jdbc:sqlserver://ip:port;databaseName=database
 */
public class MsSqlDataSource extends UrlDataSource {

	public static final String DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

	public MsSqlDataSource(String ip, int port, String database, String user, String password) throws ClassNotFoundException {
		super(getConnectionUrl(ip, port, database), user, password);
		loadDriver();
	}

	public static String getConnectionUrl(String ip, int port, String dbName) {
		return "jdbc:sqlserver://" + ip + ":" + port + ";databaseName=" + dbName;
	}

	public static void loadDriver() throws ClassNotFoundException {
		Class.forName(DRIVER);
	}
}
