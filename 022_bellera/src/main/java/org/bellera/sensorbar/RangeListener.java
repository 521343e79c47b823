/*
 * Callbacks for a range sensor's distance reading going up or down.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface RangeListener extends EventListener {
	public void rangeUp(RangeEvent event);
	public void rangeDown(RangeEvent event);
}
