/*
 * Thread that, when started, sends one HTTP/1.0 GET to the center host and port naming destPort.
 * It then reads the reply to the end, closes the socket and logs. Nothing is retried, and any
 * exception is only printed.
 */
package com.jallaria.uservlet.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Run at demo stand alone module mode.
 * Makes an ip forward at the center server.
 */
public class IpForward extends Thread {
	/**
	 * Port reported to the center; set it before start, since run reads it once.
	 */
	int destPort = 80;
	public static boolean debug = false;
	String centerHost = "ipforward-center.example";
	int centerPort = 9090;
	public IpForward() {
	}
	public IpForward(int centerPort) {
		this.centerPort = centerPort;
		
	}
	public IpForward(int centerPort, int destPort) {
		this.centerPort = centerPort;
		this.destPort = destPort;
	}
	public void setDestPort(int destPort) {
		this.destPort = destPort;
	}
	public int getDestPort() {
		return destPort;
	}
	public void run() {
		try {
			Socket soc = new Socket(centerHost, centerPort);
			OutputStream out = soc.getOutputStream();
			String s = "GET /43/index.jsp?mode=wincipforward&destPort="+destPort+" HTTP/1.0\r\n";
			System.out.println("wincipforward: " + s);
			out.write(s.getBytes());
			s = "Host: "+centerHost+"\r\n\r\n";
			out.write(s.getBytes());
			out.flush();
			
			BufferedReader in=new BufferedReader(new InputStreamReader(soc.getInputStream()));
			// drain the response until the center closes the connection
			while ((s = in.readLine()) != null) {
			}
			
			soc.close();
			System.out.println("IpForward: demo ip and port="+destPort+" registered at center.");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
