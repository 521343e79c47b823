/*
 * Wraps one Connection borrowed from a DBConnectionPool as a javax.sql PooledConnection.
 * getConnection hands out that same Connection until close runs. close returns it through
 * freeConnection, drops the reference and then tells each registered ConnectionEventListener.
 * Statement listeners are only stored.
 */
package com.jallaria.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * a connection taken from a DBConnectionPool; close() gives it back to the pool.
 */
public class JallariaPooledConnection implements PooledConnection {

	private DBConnectionPool pool = null;
	private Connection connection = null;
	private Vector listeners = new Vector();
	private Vector statementListeners = new Vector();

	public JallariaPooledConnection(DBConnectionPool pool, Connection connection) {
		this.pool = pool;
		this.connection = connection;
	}

	public Connection getConnection() throws SQLException {
		// After close the field is null, so a later caller gets an SQLException instead of a
		// connection the pool may already have lent out again.
		if (connection == null) {
			throw new SQLException("pooled connection is closed");
		}
		return connection;
	}

	public void close() throws SQLException {
		if (connection == null) {
			return;
		}
		pool.freeConnection(connection);
		// Clearing the field makes a repeated close return at the null check, so the connection is
		// not freed to the pool twice.
		connection = null;
		ConnectionEvent event = new ConnectionEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			((ConnectionEventListener) listeners.elementAt(i)).connectionClosed(event);
		}
	}

	public void addConnectionEventListener(ConnectionEventListener listener) {
		listeners.addElement(listener);
	}

	public void removeConnectionEventListener(ConnectionEventListener listener) {
		listeners.removeElement(listener);
	}

	public void addStatementEventListener(StatementEventListener listener) {
		statementListeners.addElement(listener);
	}

	public void removeStatementEventListener(StatementEventListener listener) {
		statementListeners.removeElement(listener);
	}
}
