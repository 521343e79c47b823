/*
 * Prints the working directory, then opens COM3 at 115200 bps and echoes every received byte to
 * standard output as a character, forever.
 */
package com.jallaria.sensorbar;

import com.jallaria.serialport.SerialPortAgent;

import java.io.InputStream;

import org.bellera.serialport.SerialPortService;

public class SerialTest {
	
	public static void main(String[] args) throws Exception{
		
		System.out.println(System.getProperty("user.dir"));
		
		SerialPortService service = new SerialPortAgent();
		service.open("COM3",115200);
		InputStream in=service.getInputStream();
		
		int count=0;
		int c2=0;
		while (true){
			count++;
			// Prints a dot every 1000 reads and a line break after every 200 dots, to show that
			// reads are still happening.
			if (count%1000==0){
				count=0;
				System.out.print(".");
				c2++;
				if (c2%200==0){
					System.out.println();
				}
			}
			int c=in.read();
			System.out.print((char)c);
		}
		
	}
}
