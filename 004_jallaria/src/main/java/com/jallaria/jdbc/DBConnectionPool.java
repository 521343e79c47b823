/*
 * Keeps a set of JDBC connections to one database, opened up front, and lends them out with timing
 * and listener events. getConnection takes the oldest free entry, replacing it if idle too long or
 * closed, or opens a new one while under maxConn. freeConnection puts it back, computes the
 * elapsed time from the info stored at checkout in eventHashtable, and wakes waiters. The timed
 * getConnection loops on wait and notifyAll under the same monitor. Messages go to dbcp.log in the
 * working directory.
 */
package com.jallaria.jdbc;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.sql.PooledConnection;

public class DBConnectionPool implements MasConnectionPoolDataSource {
	public static boolean debug = false;

	/**
	 * Connections currently lent out; incremented on each checkout and decremented in
	 * freeConnection.
	 */
	private int checkedOut;
	/**
	 * Free entries, normally MasConnection wrappers, though raw Connection objects are accepted
	 * too; taken from the front and returned to the back.
	 */
	private Vector freeConnections = new Vector();
	/**
	 * Number of connections opened up front and limit on checkouts; 0 lifts the limit for new
	 * connections.
	 */
	private int maxConn;
	private String name;
	private String password;
	private String URL;
	private String user;
	private boolean readyConnectionMode = false;
	private File logFile = new File("dbcp.log");
	private Vector listeners = new Vector();
	/**
	 * Maps each lent Connection to the path, SQL and start time recorded at checkout, read back in
	 * freeConnection.
	 */
	private Hashtable eventHashtable = new Hashtable();
	/**
	 * Milliseconds; the accessors convert to and from seconds, so 30000 reads back as 30.
	 */
	private long loginTimeout = 30000;
	private ConnectionPoolInfo connectionPoolInfo = null;
	/**
	 * Passed to MasConnection.isDead when a free entry is reused.
	 */
	private int sleepTimeoutSec = 1200;

	public DBConnectionPool(ConnectionPoolInfo connectionPoolInfo, String name,
			String URL, String user, String password, int maxConn)
			throws SQLException {
		this.connectionPoolInfo = connectionPoolInfo;
		this.name = name;
		this.URL = URL;
		this.user = user;
		this.password = password;
		this.maxConn = maxConn;
		// Forced to true here, so the pool opens its connections immediately whatever the info's
		// readyConnectionMode says.
		this.readyConnectionMode = true;

		if (this.readyConnectionMode) {
			this.readyConnectionPool();
		}
	}

	public DBConnectionPool(String name, String URL, String user,
			String password, int maxConn, boolean readyConnectionMode)
			throws SQLException {
		this.name = name;
		this.URL = URL;
		this.user = user;
		this.password = password;
		this.maxConn = maxConn;
		this.readyConnectionMode = readyConnectionMode;
		if (this.readyConnectionMode) {
			this.readyConnectionPool();
		}
	}

	public int getJdbcConnectionSleepTimeoutSec() {
		return sleepTimeoutSec;
	}
	public boolean hasDbmsConversionCharset() {
		return this.connectionPoolInfo.hasDbmsConversionCharset();
	}
	public String getDbmsConversionCharset() {
		return this.connectionPoolInfo.getDbmsConversionCharset();
	}
	public ConnectionPoolInfo getConnectionPoolInfo() {
		return this.connectionPoolInfo;
	}

	public int getPoolSize() {
		return this.maxConn;
	}

	public int getCheckedOutCount() {
		return this.checkedOut;
	}

	public int getLoginTimeout() {
		return (int) (this.loginTimeout / 1000);
	}

	/**
	 * Opens dbcp.log without append, so each call truncates the file; returns null if it cannot be
	 * opened.
	 */
	public PrintWriter getLogWriter() {
		FileWriter out = null;
		PrintWriter pwout = null;
		try {
			out = new FileWriter(this.logFile);
			pwout = new PrintWriter(out);
		} catch (Exception e) {
			e.printStackTrace();
			log(e.getLocalizedMessage());
		}
		return pwout;
	}

	public void setLoginTimeout(int seconds) {
		this.loginTimeout = seconds * 1000L;
	}

	public void setLogWriter(PrintWriter out) {
	}

	public Connection getConnection() throws SQLException {
		return this.getConnection(null, null);
	}

	public PooledConnection getPooledConnection() throws SQLException {
		Connection con = this.getConnection();
		JallariaPooledConnection pcon = new JallariaPooledConnection(this, con);
		return pcon;
	}

	/**
	 * Id and password are ignored; the connection uses the pool's configured user.
	 */
	public PooledConnection getPooledConnection(String id, String password)
			throws SQLException {
		return this.getPooledConnection();
	}

	public void addConnectionPoolListener(ConnectionPoolListener listener) {
		if (debug)
			System.out.println("addConnectionPoolListener: " + listener);
		// contains compares with equals, so adding the same listener twice registers it once.
		if (this.listeners.contains(listener)) {
			return;
		}
		this.listeners.addElement(listener);
	}

	public void removeConnectionPoolListener(ConnectionPoolListener listener) {
		if (debug)
			System.out.println("removeConnectionPoolListener: " + listener);
		this.listeners.removeElement(listener);
	}

	private void fireCheckedOut(ConnectionPoolEvent event) {
		if (debug)
			System.out.println("fireCheckedOut: " + event);
		// An exception from a listener is swallowed and ends the loop, so listeners after it miss
		// this event.
		try {
			int size = this.listeners.size();
			for (int i = 0; i < size; i++) {
				ConnectionPoolListener listener = (ConnectionPoolListener) this.listeners
						.elementAt(i);
				listener.checkedOut(event);
			}
		} catch (Exception e) {
		}
	}

	private void fireCheckedIn(ConnectionPoolEvent event) {
		if (debug)
			System.out.println("fireCheckedIn: " + event);
		try {
			int size = this.listeners.size();
			for (int i = 0; i < size; i++) {
				ConnectionPoolListener listener = (ConnectionPoolListener) this.listeners
						.elementAt(i);
				listener.checkedIn(event);
			}
		} catch (Exception e) {
		}
	}

	public int getListenerSize() {
		return this.listeners.size();
	}

	public boolean hasListeners() {
		int size = this.listeners.size();
		if (size > 0) {
			return true;
		}
		return false;
	}

	public ConnectionPoolListener[] getLIsteners() {
		int size = this.listeners.size();
		ConnectionPoolListener[] list = new ConnectionPoolListener[size];
		for (int i = 0; i < size; i++) {
			list[i] = (ConnectionPoolListener) this.listeners.elementAt(i);
		}
		return list;
	}

	public String toString() {
		return this.name + "  :  id=" + this.user + " size=" + this.maxConn;
	}

	void log(String s) {
		FileWriter out = null;
		try {
			// Appends one timestamped CRLF-terminated line, opening and closing the file on every
			// call.
			out = new FileWriter(this.logFile, true);
			out.write(new Date() + ": " + s + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	void log(Exception e, String s) {
		try {
			// Renders the stack trace into a string and appends it after the message as one log
			// entry.
			StringWriter sw = new StringWriter();
			PrintWriter out = new PrintWriter(sw);
			e.printStackTrace(out);
			out.flush();
			sw.flush();
			out.close();
			sw.close();
			this.log(s + " : " + sw.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void readyConnectionPool() throws SQLException {
		System.out.println("DBConnectionPool: readyConnectionPool: maxConn="
				+ this.maxConn);
		int count = 0;
		// Opens connections until maxConn are queued. The check follows the first add, so maxConn
		// 0 still opens one connection. An SQLException from newConnection propagates and fails
		// the constructor.
		while (true) {
			Connection con = newConnection();
			if (con != null) {
				MasConnection masCon = new MasConnection(con);
				freeConnections.addElement(masCon);
				count++;
				if (count >= this.maxConn) {
					String s = "";
					if (this.name != null && !this.name.equals(""))
						s = s + "name=" + this.name;
					s = s + " connection pool ready size=" + this.maxConn;
					System.out.println(s);
					return;
				}
			}
		}
	}

	/**
	 * Expects a connection lent by getConnection, since the ConnectionPoolMetaInfo stored then is
	 * read back to compute the duration for the check-in event.
	 */
	public synchronized void freeConnection(Connection con) {
		if (debug)
			System.out.println("DBConnectionPool: freeConnection: con=" + con);
		// Add the connection to the freeConnections vector

		MasConnection masCon = new MasConnection(con);
		// Appended at the back, so the longest-idle free connection is reused first.
		freeConnections.addElement(masCon);
		checkedOut--;
		ConnectionPoolMetaInfo info = (ConnectionPoolMetaInfo) this.eventHashtable
				.get(con);
		info.setStopTime();
		ConnectionPoolEvent event = new ConnectionPoolEvent(info);
		event.setPoolState(this.maxConn, checkedOut);
		this.fireCheckedIn(event);

		// Wakes threads blocked in the timed getConnection so they retry.
		notifyAll(); // Inform the threads waiting on a connection
	}

	/**
	 * Returns null without waiting when nothing is free and the limit is reached, for example
	 * maxConn 5 with checkedOut 5 and an empty free list.
	 */
	public synchronized Connection getConnection(String pathinfo, String sql)
			throws SQLException {
		if (debug)
			System.out.println("DBConnectionPool: getConnection: path="
					+ pathinfo + ", sql=" + sql);
		Connection con = null;
		if (freeConnections.size() > 0) {
			// Pick the first Connection in the Vector
			// to get round-robin usage
			Object obj = freeConnections.firstElement();
			if (obj instanceof Connection) {
				con = (Connection) obj;
				this.freeConnections.remove(con);
			} else if (obj instanceof MasConnection) {
				MasConnection masCon = (MasConnection) obj;
				this.freeConnections.remove(masCon);
				// A connection idle past the sleep timeout is closed, with close errors ignored,
				// and replaced by a new one.
				if (masCon.isDead(this.getJdbcConnectionSleepTimeoutSec())) {
					Connection lastCon = masCon.getConnection();
					try {
						lastCon.close();
					} catch (Exception ex) {
					}
					con = this.newConnection();
					System.out
							.println("DBConnectionPool: getConnection: jdbc sleep timeout. new jdbc connection");
				} else
					con = masCon.getConnection();
			} else {
				// An entry of any other type is dropped and con stays null, so this call returns
				// null.
				System.out
						.println("DBConnectionPool: getConnection: unknown connection type="
								+ obj.getClass().getName());
			}
			// The bad entry is already removed, so each recursive retry consumes the next free
			// entry.
			try {
				if (con == null) {
					System.out
							.println("DBConnectionPool: getConnection: con is null");
				} else if (con.isClosed()) {
					log("Removed bad connection from " + name);
					// Try again recursively
					return getConnection(pathinfo, sql);
				}
			} catch (SQLException e) {
				log("Removed bad connection from " + name);
				// Try again recursively
				return getConnection(pathinfo, sql);
			}
		} else if (maxConn == 0 || checkedOut < maxConn) {
			// Reached only with an empty free list: opens a new connection when maxConn is 0 or
			// checkedOut is below it.
			con = newConnection();
		}
		// Each successful checkout bumps the count, records path, SQL and start time for this
		// connection, and fires an event with maxConn and the new count.
		if (con != null) {
			checkedOut++;
			ConnectionPoolMetaInfo info = new ConnectionPoolMetaInfo(pathinfo,
					sql);
			this.eventHashtable.put(con, info);
			ConnectionPoolEvent event = new ConnectionPoolEvent(info);
			event.setPoolState(this.maxConn, checkedOut);
			this.fireCheckedOut(event);
		}
		return con;
	}

	/**
	 * Runs under the pool monitor, which wait releases so freeConnection can run. For example,
	 * with timeout 5000, a wakeup at 2000 with nothing free retries and waits again. A wakeup at
	 * or after 5000 with nothing free returns null.
	 */
	public synchronized Connection getConnection(long timeout, String pathinfo,
			String sql) throws SQLException {
		long startTime = (new Date()).getTime();
		Connection con;
		while ((con = getConnection(pathinfo, sql)) == null) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
			}
			if ((new Date()).getTime() - startTime >= timeout) {
				// Timed out
				return null;
			}
		}
		return con;
	}

	/**
	 * Closes only free entries and empties the list; connections currently lent out and checkedOut
	 * are left untouched.
	 */
	public synchronized void closeAllConnections() {
		Enumeration allConnections = freeConnections.elements();
		while (allConnections.hasMoreElements()) {
			Connection con = null;
			Object obj = allConnections.nextElement();
			if (obj instanceof Connection) {
				con = (Connection) obj;
			} else if (obj instanceof MasConnection) {
				MasConnection masCon = (MasConnection) obj;
				con = masCon.getConnection();
			}
			if (con != null) {
				try {
					con.close();
					log("Closed connection for pool " + name);
				} catch (SQLException e) {
					log(e, "Can't close connection for pool " + name);
				}
			}
		}
		freeConnections.removeAllElements();
	}

	private Connection newConnection() throws SQLException {
		Connection con = null;
		try {
			// With no user only the URL is passed; a failure is logged and rethrown to the caller.
			if (user == null) {
				con = DriverManager.getConnection(URL);
			} else {
				con = DriverManager.getConnection(URL, user, password);
			}
			log("Created a new connection in pool " + name);
		} catch (SQLException e) {
			log(e, "Can't create a new connection for " + URL);
			throw e;
		}
		return con;
	}

	/**
	 * Always throws the unchecked UnsupportedOperationException rather than the declared exception
	 * type.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
