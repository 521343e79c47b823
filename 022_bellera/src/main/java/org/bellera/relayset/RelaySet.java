/*
 * Declares a bank of relays that may sit on a serial port, opened with or without an IP and port.
 * Outputs are set or read by pin or all at once, and are also available as RelayOutPort objects by
 * serial id. Change listeners can be registered and removed.
 */
package org.bellera.relayset;

public interface RelaySet {
	public boolean isAttached();
	public boolean isSerialPort();
	public void open(String ip, int port) throws Exception;
	public void open() throws Exception;
	public void close() throws Exception;
	public int getRelayCount() throws Exception;
	public void setOutputState(int pin, boolean isOn) throws Exception;
	public void setAllOutputState(boolean isOn) throws Exception;
	public boolean getOutputState(int pin) throws Exception;
	public void addRelaySetChangeListener(RelaySetChangeListener listener);
	public void removeRelaySetChangeListener(RelaySetChangeListener listener);
	public RelayOutPort[] getRelayOutPorts() throws Exception;
	public RelayOutPort getRelayOutPort(int serialId) throws Exception;
}
