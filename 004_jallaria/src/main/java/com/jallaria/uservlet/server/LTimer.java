/*
 * Thread that sleeps for the given milliseconds, then prints a timeout message and ends the JVM
 * with status 10. An interrupt during the sleep only prints the stack trace.
 */
package com.jallaria.uservlet.server;

public final class LTimer extends Thread {
	private long waitTimeout;

	public LTimer(long waitTimeout) {
		this.waitTimeout = waitTimeout;
	}

	public void run() {
		try {
			Thread.sleep(waitTimeout);
			System.out.println("license timeout.");
			System.exit(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
