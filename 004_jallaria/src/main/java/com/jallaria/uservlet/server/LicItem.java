/*
 * License record checked by isOk. It passes only when the current IP string equals the licensed
 * one and the timeout is either 0, meaning no expiry, or still in the future.
 */
package com.jallaria.uservlet.server;

import java.util.Date;

class LicItem {
	private String name;
	private String lic_ip;
	private String ip;
	private long timeout;

	LicItem(String name, String licIp, long timeout, String now_ip) {
		this.name = name;
		lic_ip = licIp;
		this.timeout = timeout;
		ip = now_ip;
	}

	String getName() {
		return name;
	};

	boolean isOk() {
		boolean ip_same = false;
		boolean lic = false;

		if (ip.equals(lic_ip)) {
			if (ip.equals(lic_ip)) {
				ip_same = true;
			}

			long now = System.currentTimeMillis();
			if (timeout == 0) {
				lic = true;
			} else {
				// A timeout equal to now matches neither branch and fails. A future timeout, for
				// example 60000 ms ahead, starts a daemon LTimer for 60000 ms that exits the
				// process then. Being a daemon, it never keeps the JVM alive on its own.
				if (timeout < now) {
					System.out.println("license timeout.");
				} else {
					if (now < timeout) {
						long wait_timeout = timeout - now;
						lic = true;
						System.out.println("License timeout : " + (new Date(timeout)));
						LTimer timer = new LTimer(wait_timeout);
						timer.setDaemon(true);
						timer.start();
					}
				}
			}
		} else {
			System.out.println("license ip error : lic_ip=" + lic_ip +
							   " , this ip=" + ip);
		}

		return lic;

	}
}
