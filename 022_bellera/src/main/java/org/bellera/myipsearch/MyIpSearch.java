/*
 * Returns an IP address string for a given id, and may throw on failure.
 */
package org.bellera.myipsearch;

public interface MyIpSearch {
	public String getIpFromId(String id) throws Exception;
}
