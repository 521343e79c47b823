/*
 * Hands out a SerialPortService for a named port. It offers the same three open variants as
 * SerialPortService itself: full line settings, speed only, or name only.
 */
package org.bellera.serialport;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

public interface SerialPortShareService {
	public SerialPortService open(String serialPort, int bps, int dataBits, int stopBits, int parityType) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
	public SerialPortService open(String serialPort, int bps) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
	public SerialPortService open(String serialPort) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException;
}
