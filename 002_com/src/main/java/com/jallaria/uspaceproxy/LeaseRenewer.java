/*
 * Keeps one registration alive on a daemon thread that loops renewing it through the proxy,
 * without holding the JVM open.
 */
package com.jallaria.uspaceproxy;

import org.bellera.uspace.lookup.RegistrationResult;

/*
 * Sleeps for the lease duration minus a ten-minute grace period, then renews the registration.
 */
public class LeaseRenewer extends Thread {
	private LookupProxy proxy = null;
	private RegistrationResult registrationResult = null;

	public LeaseRenewer(LookupProxy proxy, RegistrationResult registrationResult) {
		setDaemon(true);
		this.proxy = proxy;
		this.registrationResult = registrationResult;
	}
	
	@Override
	public void run() {
		try {
			while(true) {
				// The duration is read again each cycle: a 3600000 ms lease sleeps 3000000 ms; a
				// lease under ten minutes makes sleep throw, ending the thread.
				Thread.sleep(proxy.getLeaseDuration() - 600000L);
				try {
					proxy.renewService(registrationResult);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
