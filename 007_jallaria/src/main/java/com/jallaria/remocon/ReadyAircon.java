/*
 * Opens the serial port named by the sensorbar.port system property (default COM4) at 57600 baud
 * with 8N1 framing. It writes one fixed ASCII command ending in CR LF, then closes the stream.
 */
package com.jallaria.remocon;

import com.jallaria.comm.USpaceSerialPort;

import java.io.OutputStream;

import javax.comm.SerialPort;

public class ReadyAircon {
    public static void main(String[] args) throws Exception {
        SerialPort port = new USpaceSerialPort(System.getProperty("sensorbar.port", "COM4"));
        port.setSerialPortParams(57600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        OutputStream out = port.getOutputStream();
        out.write("$5=1,3,1#FF\r\n".getBytes());
        out.flush();
        out.close();
    }
}
