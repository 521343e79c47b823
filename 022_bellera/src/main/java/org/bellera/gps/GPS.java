/*
 * A source that reports its current Position when asked.
 */
package org.bellera.gps;

public interface GPS
{
	public Position getPosition();
}
