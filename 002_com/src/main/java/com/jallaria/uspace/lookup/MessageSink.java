/*
 * Copies a reader line by line to standard output on its own thread, and closes the reader at end
 * of stream or on an error.
 */
package com.jallaria.uspace.lookup;

import java.io.BufferedReader;

public class MessageSink extends Thread {
	BufferedReader in = null;

	public MessageSink(BufferedReader in) {
		this.in = in;

		// A daemon thread, so an unfinished drain does not keep the JVM alive.
		setDaemon(true);
	}

	public void run() {
		String s = null;
		try {
			while ((s = in.readLine()) != null) {
				System.out.println(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
