/*
 * A tact relay set whose remote address and port can be set.
 */
package org.bellera.relayset;

public interface RemoteRelaySet extends TactRelaySet {
	public void setRemoteAddressPort(String address, int port);
}
