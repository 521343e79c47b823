/*
 * An event that carries only its source object.
 */
package org.bellera.rfidreader;

import java.util.EventObject;

public class TagGainEvent extends EventObject {
	public TagGainEvent(Object src) {
		super(src);
	}
}
