/*
 * Event carrying only its source; EventObject rejects a null source.
 */
package org.bellera.wakesleep;

import java.util.EventObject;

public class WakeSleepEvent extends EventObject {
	public WakeSleepEvent(Object src) {
		super(src);
	}
}
