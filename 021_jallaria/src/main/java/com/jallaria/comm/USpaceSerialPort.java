package com.jallaria.comm;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

/**
 * A serial port opened by its name (COM4, ttyUSB0 ...).
 */
public class USpaceSerialPort extends SerialPort {

  public USpaceSerialPort(String portName) throws NoSuchPortException,
      PortInUseException {
    super(portName, USpaceSerialPort.class.getName());
  }
}
