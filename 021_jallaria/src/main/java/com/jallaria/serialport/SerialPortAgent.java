/*
 * Opens a serial port and hands its input and output streams to callers. All three open overloads
 * end in the five-argument one, which records the port name and rate. It then either wraps the
 * port in USpaceSerialPort or looks it up through javax.comm, opens it with the application name
 * and timeout, and prints its line states. A SimpleConfigAgent reading serialport.conf is built on
 * first request unless one was injected, and the config panel is bound to that service. The stream
 * getters need a successful serial open first, because serialPort stays null until then.
 */
package com.jallaria.serialport;

import com.jallaria.comm.USpaceSerialPort;
import com.jallaria.config.SimpleConfigAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPort;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import org.bellera.configservice.ConfigService;
import org.bellera.configservice.JConfigPanel;
import org.bellera.serialport.SerialPortConfigPanel;
import org.bellera.serialport.SerialPortService;
import org.bellera.uspace.UspaceService;

public class SerialPortAgent extends UspaceService implements
    SerialPortService {
  /**
   * Only the two serial branches of open assign this, so a javax.comm port that turns out to be
   * parallel leaves it unchanged.
   */
  private SerialPort serialPort = null;

  public SerialPort getSerialPort() {
    return serialPort;
  }

  private String applicationName = "";

  /**
   * Milliseconds handed to CommPortIdentifier.open as the longest wait for another owner to
   * release the port.
   */
  private int openTimeout = 5000;
  /**
   * Port name and rate used by open(portName); each five-argument open overwrites both.
   */
  private String portId = "COM3";
  private int bps = 115200;

  private ConfigService configService = null;
  private JConfigPanel configPanel;
  
  /**
   * Picks the branch in open; with the default true, javax.comm is never consulted.
   */
  private boolean useUspaceSerial = true;

  public void setConfigService(ConfigService cs) {
    this.configService = cs;
  }

  /**
   * A service passed to setConfigService before the first call is kept; otherwise a file-backed
   * one is created once and reused.
   */
  public ConfigService getConfigService() throws IOException {
    if (this.configService == null) {
      configService = new SimpleConfigAgent(new File("serialport.conf"));
    }
    return configService;
  }

  public SerialPortConfigPanel getConfigPanel() throws IOException {
    if (this.configPanel == null) {
      // The panel is stored before the service is fetched, so an IOException here still leaves it
      // cached for the next call.
      configPanel = new SerialConfigPanel(this);
      configPanel.setConfigService(getConfigService());
    }
    return (SerialPortConfigPanel) configPanel;
  }

  public void setApplicationName(String appName) {
    applicationName = appName;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public void setOpenTimeout(int msec) {
    this.openTimeout = msec;
  }

  public int getOpenTimeout() {
    return openTimeout;
  }
  public String getPortId(){
    return this.portId;
  }
  public int getBps(){
    return this.bps;
  }
  public void setUseUspaceSerial(boolean value) {
    useUspaceSerial = value;
  }

  public boolean isUseUspaceSerial() {
    return useUspaceSerial;
  }
  
  public InputStream getInputStream() throws IOException {
    return serialPort.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return serialPort.getOutputStream();
  }

  public void open(String portName)
      throws NoSuchPortException, PortInUseException,
      UnsupportedCommOperationException {
    // Uses the stored rate: 115200 until an open with another rate replaces it.
    open(portName, bps);
  }

  public void open(String portName, int bps)
      throws NoSuchPortException, PortInUseException,
      UnsupportedCommOperationException {
    // Fills in 8 data bits, 1 stop bit and parity 0, which is SerialPort.PARITY_NONE.
    open(portName, bps, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, 0);
  }

  public void open(String portName, int bps, int dataBits,
      int stopBits, int parity) throws NoSuchPortException,
      PortInUseException, UnsupportedCommOperationException {
    // Stored before the port is touched, so getPortId and getBps report the requested values even
    // if opening then throws.
    this.portId = portName;
    this.bps = bps;
    if (useUspaceSerial) {
      // This path skips port enumeration and the open timeout entirely.
      serialPort = new USpaceSerialPort(portName);
      serialPort.setSerialPortParams(bps,
          dataBits,
          stopBits,
          parity);
      return;
    }

    System.out.println("sun comm serial : java : "
        + System.getProperty("java.version"));

    // The listing below is only printed; the port actually opened is looked up by name afterwards.
    Enumeration ports =
        CommPortIdentifier.getPortIdentifiers();

    Vector v = new Vector();
    String type;
    while (ports.hasMoreElements()) {
      CommPortIdentifier port =
          (CommPortIdentifier) ports.nextElement();

      switch (port.getPortType()) {
        case CommPortIdentifier.PORT_PARALLEL:
          type = "Parallel";
          break;
        case CommPortIdentifier.PORT_SERIAL:
          type = "Serial";
          v.add(port);
          break;
        default:
          type = "Unknown";
      }

      System.out.println(port.getName() + ": " + type);
    }
    CommPortIdentifier id =
        CommPortIdentifier.getPortIdentifier(portName);
    // Blocks up to openTimeout ms and throws PortInUseException if the port is still owned after
    // that.
    CommPort cp = id.open(this.applicationName, this.openTimeout);
    String cls = cp.getClass().getName();
    System.out.println(cls);

    if (cp instanceof SerialPort) {
      System.out.println("SerialPort");

      serialPort = (SerialPort) cp;
      // Parameters are set before the rate and line states are read back, so the printed rate is
      // what the driver accepted.
      serialPort.setSerialPortParams(bps,
          dataBits,
          stopBits,
          parity);

      int rate = serialPort.getBaudRate();
      System.out.println("baud rate is " + rate);

      boolean cd = serialPort.isCD();
      System.out.println("Carrier Detect is " + cd);

      boolean cts = serialPort.isCTS();
      System.out.println("Clear To Send is " + cts);

      boolean dsr = serialPort.isDSR();
      System.out.println("Data Set Ready is " + dsr);

      boolean ri = serialPort.isRI();
      System.out.println("Ring Indicator is " + ri);

    } else if (cp instanceof ParallelPort) {
      System.out.println("ParallelPort");

      // The parallel branch only reports mode and printer status; it never sets serialPort.
      ParallelPort pp = (ParallelPort) cp;
      int mode = pp.getMode();
      switch (mode) {
        case ParallelPort.LPT_MODE_ECP:
          System.out.println("LPT_MODE_ECP");
          break;
        case ParallelPort.LPT_MODE_EPP:
          System.out.println("LPT_MODE_EPP");
          break;
        case ParallelPort.LPT_MODE_PS2:
          System.out.println("LPT_MODE_PS2");
          break;
        case ParallelPort.LPT_MODE_SPP:
          System.out.println("LPT_MODE_SPP");
          break;
        default:
          System.out.println("\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd mode");
      }

      if (pp.isPaperOut())
        System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
      if (pp.isPrinterBusy()) {
        System.out.println("printer is busy");
      }
      if (pp.isPrinterError()) {
        System.out.println("printer error");
      }
      if (pp.isPrinterSelected()) {
        System.out.println("printer is selected");
      }
      if (pp.isPrinterTimedOut()) {
        System.out.println("printer time out");
      }

    }
  }

  public static void main(String[] args) throws Exception {
    // Prints the working directory, where getConfigService would look for serialport.conf.
    System.out.println(System.getProperty("user.dir"));
    SerialPortService sp =
        new SerialPortAgent();
    // Uses the default USpaceSerialPort mode at 115200 baud.
    sp.open("COM3");
    InputStream in = sp.getInputStream();
    for (int i = 0; i < 1000; i++) {
      int c = in.read();
      System.out.print((char) c);
    }
  }
}
