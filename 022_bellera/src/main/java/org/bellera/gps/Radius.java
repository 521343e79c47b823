/*
 * A Distance that serves as the radius of a circular area.
 */
package org.bellera.gps;

public interface Radius extends Distance
{
}
