/*
 * Declares one no-argument callback, onSyncGui, for implementers to supply.
 */
package org.bellera.smartfarm.syncgui;

public interface SyncGui 
{
	public void onSyncGui();
}
