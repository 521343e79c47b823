package org.bellera.beacon;

/**
 * This provides the method to add beacon trigger into beacon system.
 */
public interface BeaconSystem {
	
	/**
	 * Process regionEvent after adding beacon event listener into trigger
	 * This will call the beacon event listener's onBeaconIn() or onBeaconOut(). 
	 * 
	 * @param trigger The trigger object to add with the listener process
	 */
	public void addBeaconTrigger(BeaconTrigger trigger);
	
}
