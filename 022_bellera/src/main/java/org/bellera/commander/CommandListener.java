/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package org.bellera.commander;

public interface CommandListener {
	
}
