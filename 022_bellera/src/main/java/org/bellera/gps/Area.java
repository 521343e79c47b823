package org.bellera.gps;

/**
 * Position check in/out methods
 * 
 */
public interface Area
{
	/**
	 * Check position in Area
	 */
	public boolean isIn(Position pos);

	/**
	 * Check position out Area
	 */
	public boolean isOut(Position pos);
}
