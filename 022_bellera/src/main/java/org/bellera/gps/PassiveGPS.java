/*
 * A GPS marker type that adds nothing beyond getPosition.
 */
package org.bellera.gps;

public interface PassiveGPS extends GPS
{
}
