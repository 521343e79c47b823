/*
 * Declares the operations on one serial port connection. The port is opened by name with full line
 * settings, with a speed only, or with the name alone, and is then read and written through its
 * streams. The interface also carries an application name, an open timeout, a config service and a
 * config panel.
 */
package org.bellera.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import org.bellera.configservice.ConfigService;

public interface SerialPortService {
	/**
	 * The javax.comm exceptions report an unknown port name, a port already owned elsewhere, or
	 * line settings the driver rejects.
	 */
	public void open(String serialPort, int bps, int dataBits, int stopBits, int parityType) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
	public void open(String serialPort, int bps) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
	public void open(String serialPort) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
	public InputStream getInputStream() throws IOException;
	public OutputStream getOutputStream() throws IOException;
	public void setApplicationName(String applicationName);
	public String getApplicationName();
	public void setOpenTimeout(int openTimeout);
	public int getOpenTimeout();
	public String getPortId();
	public int getBps();
	public void setConfigService(ConfigService configService);
	public SerialPort getSerialPort();
	public SerialPortConfigPanel getConfigPanel() throws Exception;
	
}
