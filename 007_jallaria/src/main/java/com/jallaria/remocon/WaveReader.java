/*
 * Prints the JVM architecture, then reads bytes forever from the serial port named by
 * sensorbar.port (default COM4) at 38400 baud. It prints each value as a comma-separated number
 * after cleanup.
 */
package com.jallaria.remocon;

import com.jallaria.comm.USpaceSerialPort;

import java.io.InputStream;

import javax.comm.SerialPort;

public class WaveReader {
    public static void main(String[] args) throws Exception {
        System.out.println(System.getProperty("os.arch"));
        SerialPort port = new USpaceSerialPort(System.getProperty("sensorbar.port", "COM4"));
        port.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        InputStream in = port.getInputStream();
        while (true) {
            int i = in.read();
            if (i == 0 || i == 1) { // skip values 0 and 1
                continue;
            }
            // Folds neighbouring readings onto one value: 4 and 6 become 5, and 14, 16 and 17
            // become 15. All other values print unchanged.
            if (i == 4 || i == 6) {
                i = 5;
            }
            if (i == 14 || i == 16 || i == 17) {
                i = 15;
            }

            System.out.print(String.valueOf(i) + ",");
        }
    }
}
