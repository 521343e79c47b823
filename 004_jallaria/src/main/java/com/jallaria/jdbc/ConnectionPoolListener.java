/*
 * Callbacks a pool invokes when a connection is lent out and returned.
 */
package com.jallaria.jdbc;

public interface ConnectionPoolListener {
	public void checkedOut(ConnectionPoolEvent event);

	public void checkedIn(ConnectionPoolEvent event);
}
