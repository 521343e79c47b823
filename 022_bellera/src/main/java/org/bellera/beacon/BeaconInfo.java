package org.bellera.beacon;

/**
 * Provide simple interfaces to get beacon information
 */
public interface BeaconInfo {

	/**
	 * get nearest beacon pin info.
	 * @return nearest beacon pin info or null
	 */
	public BeaconLinkedPin getNearestPin();
	
	/**
	 * get nearest beacon pin info.
	 * @return nearest beacon pin info and its range data or null
	 */
	public BeaconPinRange getNearestPinRange();
	
	/**
	 * get second nearest beacon pin info.
	 * @return second nearest beacon pin info or null
	 */
	public BeaconLinkedPin getSecondNearestPin();
	
	/**
	 * get second nearest beacon pin info.
	 * @return second nearest beacon pin info and its range data or null
	 */
	public BeaconPinRange getSecondNearestPinRange();
	
}
