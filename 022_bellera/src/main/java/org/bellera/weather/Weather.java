/*
 * Integer weather categories: -1 for unknown, then 0 to 7 running from cold through snow, rain,
 * cloud and sun to hot.
 */
package org.bellera.weather;

public interface Weather 
{
	public static final int UNKNOWN = -1;
	public static final int COLD = 0;
	public static final int SNOW = 1;
	public static final int RAIN = 2;
	public static final int CLOUD_RAIN = 3;
	public static final int CLOUD = 4;
	public static final int CLOUD_SUN = 5;
	public static final int SUN = 6;
	public static final int HOT = 7;
}
