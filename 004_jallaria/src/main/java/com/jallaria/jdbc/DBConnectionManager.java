/*
 * Process-wide registry of named DBConnectionPool objects built from a ConnectionPoolInfo array.
 * Pools exist only if setConnectionPoolInfos runs before the first getInstance. Building the
 * singleton calls createPools, which constructs each pool and stores it under its name in a static
 * table. Callers then borrow and return connections by pool name or through the default pool.
 * getInstance counts clients, and release tears everything down only when that count drops back to
 * zero.
 */
package com.jallaria.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBConnectionManager {
	public static boolean debug = false;

	private static DBConnectionManager instance;
	private static int clients;

	private Vector drivers = new Vector();
	private PrintWriter log;
	/**
	 * Static, so every instance shares it, keyed by pool name; a repeated name replaces the
	 * earlier pool.
	 */
	private static Hashtable pools = new Hashtable();
	private static ConnectionPoolInfo[] connectionPoolInfos = null;

	/**
	 * Returns null when no pool exists; otherwise waits up to timeout milliseconds, passing null
	 * path and SQL into the event info.
	 */
	public Connection getDefaultConnection(long timeout) throws SQLException {
		DBConnectionPool pool = getDefaultConnectionPool();
		Connection con = null;
		if (pool != null) {
			con = pool.getConnection(timeout, null, null);
		}
		return con;
	}

	public void freeDefaultConnection(Connection con) {
		DBConnectionPool pool = getDefaultConnectionPool();
		pool.freeConnection(con);
	}

	/**
	 * Returns whichever pool the hashtable's key enumeration yields first, which follows hash
	 * order rather than configuration order; null when the table is empty.
	 */
	public static DBConnectionPool getDefaultConnectionPool() {
		DBConnectionPool pool = null;
		Enumeration en = pools.keys();
		if (en.hasMoreElements()) {
			String pool_name = (String) en.nextElement();
			pool = (DBConnectionPool) pools.get(pool_name);
		}
		return pool;
	}

	/**
	 * Goes through getInstance, so each call also increments the client count that release later
	 * decrements.
	 */
	public static DBConnectionPool getConnectionPool(String poolName)
			throws SQLException, ClassNotFoundException {
		DBConnectionPool pool = getInstance().getDBConnectionPool(poolName);
		return pool;
	}

	/**
	 * Sets the pool definitions and creates the manager instance if needed.
	 * Null or empty lists are ignored.
	 */
	public static void setConnectionPoolInfos(
			ConnectionPoolInfo[] connectionPoolInfos) throws SQLException,
			ClassNotFoundException {
		if (connectionPoolInfos == null || connectionPoolInfos.length == 0)
			return;
		DBConnectionManager.connectionPoolInfos = connectionPoolInfos;
		// The instance is built only when absent and its constructor runs createPools, so infos
		// set after the instance exists are stored but not turned into pools here.
		if (DBConnectionManager.instance == null)
			DBConnectionManager.instance = new DBConnectionManager();
		return;
	}

	public int getPoolListSize() {
		return DBConnectionManager.pools.size();
	}

	public DBConnectionPool getDBConnectionPool(String name) {
		return (DBConnectionPool) DBConnectionManager.pools.get(name);
	}

	/**
	 * Copies the pool values through a Vector into an array, in the hashtable's enumeration order.
	 */
	public DBConnectionPool[] getDBConnectionPools() {
		int size = DBConnectionManager.pools.size();
		Enumeration en = pools.elements();
		Vector v = new Vector();
		while (en.hasMoreElements()) {
			v.addElement(en.nextElement());
		}
		DBConnectionPool[] list = new DBConnectionPool[size];
		for (int i = 0; i < size; i++) {
			list[i] = (DBConnectionPool) v.elementAt(i);
		}
		return list;
	}

	public String[] getPoolListNames() {
		Enumeration en = DBConnectionManager.pools.keys();

		int size = DBConnectionManager.pools.size();

		String[] list = new String[size];

		for (int i = 0; i < size; i++) {
			list[i] = (String) en.nextElement();
		}
		return list;
	}

	/**
	 * Counts every call as a client; the first call builds the instance, which creates all pools
	 * from the stored infos.
	 */
	public static synchronized DBConnectionManager getInstance()
			throws SQLException, ClassNotFoundException {
		if (instance == null) {
			instance = new DBConnectionManager();
		}
		clients++;
		return instance;
	}

	private DBConnectionManager() throws SQLException, ClassNotFoundException {
		init();
	}

	public void freeConnection(String name, Connection con) {
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null) {
			pool.freeConnection(con);
		}
	}

	public Connection getConnection(String poolName, String pathinfo, String sql)
			throws SQLException {
		DBConnectionPool pool = (DBConnectionPool) pools.get(poolName);
		if (pool != null) {
			return pool.getConnection(pathinfo, sql);
		}
		return null;
	}

	public Connection getConnection(String poolName, long timeout,
			String pathinfo, String sql) throws SQLException {
		DBConnectionPool pool = (DBConnectionPool) pools.get(poolName);
		if (pool != null) {
			return pool.getConnection(timeout, pathinfo, sql);
		}
		return null;
	}

	public synchronized void release() {
		// Only the call that brings the count to zero proceeds: it closes the free connections of
		// every pool and deregisters the drivers held in drivers.
		if (--clients != 0) {
			return;
		}

		Enumeration allPools = pools.elements();
		while (allPools.hasMoreElements()) {
			DBConnectionPool pool = (DBConnectionPool) allPools.nextElement();
			pool.closeAllConnections();
		}

		Enumeration allDrivers = drivers.elements();
		while (allDrivers.hasMoreElements()) {
			Driver driver = (Driver) allDrivers.nextElement();
			try {
				DriverManager.deregisterDriver(driver);
				log("Deregistered JDBC driver " + driver.getClass().getName());
			} catch (SQLException e) {
				log(e, "Can't deregister JDBC driver: "
						+ driver.getClass().getName());
			}
		}
	}

	private void createPools() throws SQLException, ClassNotFoundException {
		// With no infos set, the manager comes up with no pools instead of failing, while an empty
		// array throws.
		if (connectionPoolInfos == null) {
			String s = "DBConnectionManager: createPools: pool infos is null";
			System.out.println(s);
			return;
		}
		int size = connectionPoolInfos.length;
		if (size == 0) {
			String s = "DBConnectionManager: createPools: pools info size is zero.";
			System.out.println(s);
			throw new SQLException(s);
		}
		System.out.println("DBConnectionManager: createPools: pools list size="
				+ size);

		for (int i = 0; i < size; i++) {
			ConnectionPoolInfo info = connectionPoolInfos[i];
			String poolName = info.getName();
			// Builds the URL and loads the driver class; a ClassNotFoundException ends the loop,
			// leaving pools built so far registered.
			String url = info.getConnectionUrl();
			String user = info.getDbmsId();
			String password = info.getDbmsPassword();
			System.out.println("pool " + poolName + " url=" + url + ", user="
					+ user);
			int max = info.getPoolSize();
			// The pool constructor opens its connections at once, so an unreachable database
			// throws SQLException out of createPools here.
			DBConnectionPool pool = new DBConnectionPool(info, poolName, url,
					user, password, max);
			pools.put(poolName, pool);
		}
	}

	private void init() throws SQLException, ClassNotFoundException {
		createPools();
	}

	/**
	 * Reads whitespace-separated class names from the drivers property, instantiates and registers
	 * each, and logs and skips any that fail, so one bad name does not stop the rest.
	 */
	private void loadDrivers(Properties props) {
		String driverClasses = props.getProperty("drivers");
		StringTokenizer st = new StringTokenizer(driverClasses);
		while (st.hasMoreElements()) {
			String driverClassName = st.nextToken().trim();
			try {
				Driver driver = (Driver) Class.forName(driverClassName)
						.newInstance();
				DriverManager.registerDriver(driver);
				drivers.addElement(driver);
				log("Registered JDBC driver " + driverClassName);
			} catch (Exception e) {
				log("Can't register JDBC driver: " + driverClassName
						+ ", Exception: " + e);
			}
		}
	}

	private void log(String msg) {
		log.println(new Date() + ": " + msg);
	}

	private void log(Throwable e, String msg) {
		log.println(new Date() + ": " + msg);
		e.printStackTrace(log);
	}
}
