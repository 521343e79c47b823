/*
 * Listens on port 80 and accepts a single connection. Every byte received is copied to up.log and
 * standard output, with one flush per byte, until the peer closes.
 */
package com.jallaria.uservlet.server;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class LogServer {
	public LogServer() {
	}

	public static void main(String[] args) throws Exception {
		System.out.println("readY");
		ServerSocket ss = new ServerSocket(80);
		Socket soc = ss.accept();
		InputStream in = soc.getInputStream();
		FileOutputStream out = new FileOutputStream("up.log");
		while (true) {
			int i = in.read();
			if (i == -1) {
				System.out.println("end");
				break;
			}
			out.write(i);
			out.flush();
			System.out.print((char) i);

		}
	}
}
