/*
 * Builds an Oracle thin url from host, port and SID, passes it with user and password to
 * UrlDataSource, and then loads the driver class.
 */
package com.jallaria.jdbc;

/**
 * Oracle thin connections: jdbc:oracle:thin:@ip:port:sid
 */
public class OracleDataSource extends UrlDataSource {

	public static final String DRIVER = "oracle.jdbc.driver.OracleDriver";

	public OracleDataSource(String ip, int port, String database, String user, String password) throws ClassNotFoundException {
		super(getConnectionUrl(ip, port, database), user, password);
		loadDriver();
	}

	public static String getConnectionUrl(String ip, int port, String dbName) {
		// Host dbhost, port 1521 and SID orcl give jdbc:oracle:thin:@dbhost:1521:orcl.
		return "jdbc:oracle:thin:@" + ip + ":" + port + ":" + dbName;
	}

	public static void loadDriver() throws ClassNotFoundException {
		Class.forName(DRIVER);
	}
}
