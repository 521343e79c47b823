/*
 * Console tool that opens the serial port named by the irtest.port system property at 38400 baud,
 * 8 data bits, 1 stop bit and no parity, then prints every received byte in hex without end.
 */
package com.jallaria.irtest;

import com.jallaria.comm.USpaceSerialPort;

import java.io.InputStream;

import javax.comm.SerialPort;

public class IrTest
{

    public IrTest()
    {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception
    {
        SerialPort port = new USpaceSerialPort(System.getProperty("irtest.port", "COM8"));
        port.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

        InputStream in = port.getInputStream();
        while (true)
        {
            int i = in.read();
            System.out.print(Integer.toHexString(i) + " ");
        }
    }
}
