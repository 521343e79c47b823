package com.jallaria.jdbc;

/**
 * MySQL (and MariaDB) connections: jdbc:mysql://ip/database
 */
public class MySqlDataSource extends UrlDataSource {

	public static final String DRIVER = "com.mysql.jdbc.Driver";

	public MySqlDataSource(String ip, String database, String user, String password) throws ClassNotFoundException {
		super(getConnectionUrl(ip, database), user, password);
		loadDriver();
	}

	public static String getConnectionUrl(String ip, String dbName) {
		return "jdbc:mysql://" + ip + "/" + dbName;
	}

	public static void loadDriver() throws ClassNotFoundException {
		Class.forName(DRIVER);
	}
}
