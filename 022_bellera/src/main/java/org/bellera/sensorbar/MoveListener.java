/*
 * Callbacks for a move past the bar, from A to B or from B to A.
 */
package org.bellera.sensorbar;

import java.util.EventListener;

public interface MoveListener extends EventListener {
	public void movedAB(MoveEvent event);
	public void movedBA(MoveEvent event);
}
