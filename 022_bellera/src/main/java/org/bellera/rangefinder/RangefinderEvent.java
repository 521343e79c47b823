/*
 * An event that carries only its source object.
 */
package org.bellera.rangefinder;

import java.util.EventObject;

public class RangefinderEvent extends EventObject {
	public RangefinderEvent(Object src) {
		super(src);
	}
}
