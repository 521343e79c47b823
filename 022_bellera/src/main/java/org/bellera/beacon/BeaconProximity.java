package org.bellera.beacon;

/**
 * Application can get the proximity from BeaconRangeData.
 */
public enum BeaconProximity {
	/** Proximity is immediately. */
	IMMEDIATE,
	/** Proximity is nearly. */
	NEAR,
	/** Proximity is far. */
	FAR,
	/** The beacon isn't found. */
	UNKNOWN
}
