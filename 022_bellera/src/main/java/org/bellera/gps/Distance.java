/*
 * One length that can be read in meters or in kilometers.
 */
package org.bellera.gps;

public interface Distance
{
	public double getMeter();

	public double getKilometer();
}
