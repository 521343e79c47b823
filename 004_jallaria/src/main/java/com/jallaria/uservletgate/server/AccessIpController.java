/*
 * Predicate deciding whether a client IP address is denied.
 */
package com.jallaria.uservletgate.server;

public interface AccessIpController {
	boolean isDeniedIp(String ip);
	
}
