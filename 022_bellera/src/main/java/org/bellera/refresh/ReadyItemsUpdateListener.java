/*
 * Callback with no arguments that signals the ready items were updated.
 */
package org.bellera.refresh;

public interface ReadyItemsUpdateListener {

	public void readyItemsUpdated();

}
