/*
 * Accepts a new position as GpsData from the protocol package.
 */
package org.bellera.gps;

import org.bellera.smartcity.protocol.gps.GpsData;

public interface PositionListener
{
	public void setPosition(GpsData data);
}
