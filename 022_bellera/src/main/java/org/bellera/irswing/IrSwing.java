/*
 * Contract for a swing sensor on a named port that is started and stopped, notifies registered
 * listeners and toggles sound.
 */
package org.bellera.irswing;

public interface IrSwing {
	public void startIrSwing() throws Exception;

	public void stopIrSwing() throws Exception;

	public void addIrSwingListener(IrSwingListener l);

	public void removeIrSwingListener(IrSwingListener l);

	public void setPortName(String portName);

	public String getPortName();

	public void setSoundOnOff(boolean b);

	public boolean getSoundOnOff();
}
