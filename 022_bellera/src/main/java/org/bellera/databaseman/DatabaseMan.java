/*
 * Holds the settings for reaching a database (DBMS name, id, password, database name) and uses
 * them to run a query or to return a java.sql Connection.
 */
package org.bellera.databaseman;

import java.sql.Connection;

public interface DatabaseMan {

	
	public void setDbmsName(String dbmsName);
	public String getDbmsName();

	public void setId(String id);
	public String getId();
	
	public void setPassword(String password);
	public String getPassword();
	
	public void setDbName(String dbName);
	public String getDbName();
	
	public ConnectionResultSet executeQuery(String query)throws Exception;
	
	public Connection getConnection() throws Exception;
	
}
