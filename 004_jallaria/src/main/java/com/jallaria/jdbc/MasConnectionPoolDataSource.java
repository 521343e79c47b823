package com.jallaria.jdbc;

import javax.sql.ConnectionPoolDataSource;

/**
 * a connection pool of the MAS server that hands out PooledConnections, and the
 * charset its strings are converted with (dbcp.dbms.conversion.charset).
 */
public interface MasConnectionPoolDataSource extends ConnectionPoolDataSource {
	public String getDbmsConversionCharset();
}
