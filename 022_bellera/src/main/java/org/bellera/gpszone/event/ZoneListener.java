/*
 * Serializable receiver of zone enter, exit and move events, with one flag per event kind that can
 * be read and set.
 */
package org.bellera.gpszone.event;

import java.io.Serializable;

public interface ZoneListener extends Serializable
{
	public void zoneEntered(final ZoneEvent ze);

	public void zoneExited(final ZoneEvent ze);

	public void zoneMoved(final ZoneEvent ze);

	public boolean isEnteredAvailable();

	public boolean isExitedAvailable();

	public boolean isMovedAvailable();

	public void setEnteredAvailable(boolean b);

	public void setExitedAvailable(boolean b);

	public void setMovedAvailable(boolean b);
}
