/*
 * An event that carries only its source object.
 */
package org.bellera.rfidreader;

import java.util.EventObject;

public class TagLossEvent extends EventObject {
	public TagLossEvent(Object src) {
		super(src);
	}
}
