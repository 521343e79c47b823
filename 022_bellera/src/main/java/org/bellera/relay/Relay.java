/*
 * A relay on a named pin that can be switched on or off and linked to a SyncGui. It carries flags
 * for auto control, manual-only operation and use with the water system.
 */
package org.bellera.relay;

import org.bellera.pin.PinName;
import org.bellera.smartfarm.syncgui.SyncGui;

public interface Relay extends PinName {
	public boolean isOn();
	public boolean isOff();
	public void setOn(boolean isOn) throws Exception;
	public void setSyncGui(SyncGui syncGui);
	public SyncGui getSyncGui();
	public boolean isAutoControlMode();
	public void setAutoControlMode(boolean isAutoControlMode);
	public boolean isOnlyManualMode();
	public void setOnlyManualMode(boolean isOnlyManualMode);
	public boolean isWithWaterSystem();
	public void setWithWaterSystem(boolean isWithWaterSystem);
}
