/*
 * Wraps an ODBC data source name into a jdbc:odbc url for UrlDataSource and loads the bridge
 * driver class by name. Construction fails with ClassNotFoundException when that class is absent.
 */
package com.jallaria.jdbc;

/**
 * ODBC bridge connections: jdbc:odbc:dsn
 */
public class OdbcDataSource extends UrlDataSource {

	public static final String DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

	public OdbcDataSource(String database, String user, String password) throws ClassNotFoundException {
		super(getConnectionUrl(database), user, password);
		loadDriver();
	}

	public static String getConnectionUrl(String dbName) {
		return "jdbc:odbc:" + dbName;
	}

	public static void loadDriver() throws ClassNotFoundException {
		Class.forName(DRIVER);
	}
}
