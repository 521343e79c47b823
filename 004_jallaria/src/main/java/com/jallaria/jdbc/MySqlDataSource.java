/*
 * Builds a url for the MariaDB driver from host and database name and passes it with the
 * credentials to UrlDataSource before loading the driver class. The url has no port, so the
 * driver's default port is used.
 */
package com.jallaria.jdbc;

/**
 * MySQL and MariaDB connections through the MariaDB driver (org.mariadb.jdbc:mariadb-java-client): jdbc:mariadb://ip/database
 */
public class MySqlDataSource extends UrlDataSource {

	public static final String DRIVER = "org.mariadb.jdbc.Driver";

	public MySqlDataSource(String ip, String database, String user, String password) throws ClassNotFoundException {
		super(getConnectionUrl(ip, database), user, password);
		loadDriver();
	}

	public static String getConnectionUrl(String ip, String dbName) {
		return "jdbc:mariadb://" + ip + "/" + dbName;
	}

	public static void loadDriver() throws ClassNotFoundException {
		Class.forName(DRIVER);
	}
}
