/*
 * A relay set that can also tact a single output by pin number.
 */
package org.bellera.relayset;

public interface TactRelaySet extends RelaySet {
	public void tact(int pin) throws Exception;
}
