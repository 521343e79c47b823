/*
 * Test client that sends the same '^'-separated plate message every five seconds to the host in
 * carplate.host, on carplate.port, whose 33060 default matches CarPlateServer's.
 */
package com.jallaria.carplate.test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Sender {
	public static void main(String [] args) throws Exception{
		
		DatagramSocket soc = new DatagramSocket();
		
		String s = "LPR^O^전국^51^가^5201^40^4^882^20101011^2010-10-11 오후 4:32:16^\\\\192.168.0.5\\Intel\\20101011\\20101011_163216_807_1.jpg";
		// Encoded in MS949 because the server decodes with that charset.
		byte [] buf = s.getBytes("MS949");
		
		
		
		InetAddress hostAddress = InetAddress.getByName(System.getProperty("carplate.host", "plate-server.example"));
		
		
		DatagramPacket dp = new DatagramPacket(buf, buf.length, hostAddress, Integer.getInteger("carplate.port", 33060));
		
		while(true){
			soc.send(dp);
			System.out.println("sent");
			Thread.sleep(5000);

		}
		
		
	}
}
