package org.bellera.beacon;

/**
 * Pairs a beacon pin with its ranged data.
 */
public class BeaconPinRange {
	private final BeaconLinkedPin pin;
	private final BeaconRangeData data;

	/**
	 * Holds both references as given. Either may be null.
	 */
	public BeaconPinRange(BeaconLinkedPin pin, BeaconRangeData data) {
		this.pin = pin;
		this.data = data;
	}
	public BeaconLinkedPin getPin() {
		return pin;
	}
	public BeaconRangeData getData(){
		return data;
	}
}
