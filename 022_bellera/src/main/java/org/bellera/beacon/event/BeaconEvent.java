/*
 * Beacon event that carries only its source object and no other data.
 */
package org.bellera.beacon.event;

import java.util.EventObject;

public class BeaconEvent extends EventObject {

	public BeaconEvent(Object src) {
		super(src);
	}
}
