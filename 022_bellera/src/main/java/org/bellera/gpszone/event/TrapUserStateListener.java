/*
 * Listener with a single callback, skipDateAdded, that receives a TrapUserStateEvent.
 */
package org.bellera.gpszone.event;

public interface TrapUserStateListener
{
	public void skipDateAdded(final TrapUserStateEvent ze);

}
