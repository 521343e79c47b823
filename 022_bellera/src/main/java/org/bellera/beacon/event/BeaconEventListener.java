/*
 * Callback pair for a beacon region being entered or left.
 */
package org.bellera.beacon.event;

public interface BeaconEventListener {
	public void onBeaconIn(BeaconEvent evt);
	public void onBeaconOut(BeaconEvent evt);
}
