/*
 * Predicate deciding whether a request path is denied.
 */
package com.jallaria.uservletgate.server;

public interface AccessPathController {
	boolean isDeniedPath(String path);
	
}
