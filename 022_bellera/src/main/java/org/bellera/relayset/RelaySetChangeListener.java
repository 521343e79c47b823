/*
 * Callback that reports a relay's index and its on or off state.
 */
package org.bellera.relayset;

public interface RelaySetChangeListener {
	public void relaySetChanged(int index, boolean isOn);
}
