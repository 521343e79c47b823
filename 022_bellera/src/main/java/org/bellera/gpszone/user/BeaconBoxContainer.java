/*
 * Exposes a count and an array of BeaconBoxes.
 */
package org.bellera.gpszone.user;

public interface BeaconBoxContainer
{
	public int getBeaconBoxCount();

	public BeaconBox[] getBeaconBoxes();
}
