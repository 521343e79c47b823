/*
 * Passes screen on and off notices from a caller to every registered PhoneStateSensorListener, in
 * the order they were registered.
 */
package com.jallaria.jhome.phoneupdown;

import java.util.Vector;

public class PhoneStateSensorAgent {
	
	/**
	 * Duplicates are kept, so a listener added twice is notified twice, and a remove drops only
	 * its first copy.
	 */
	private Vector<PhoneStateSensorListener> listeners = new Vector<PhoneStateSensorListener>();
	
	public void phoneScreenOn() {
		for (PhoneStateSensorListener l : listeners) {
			l.phoneScreenOn();
		}
	}
	
	public void phoneScreenOff() {
		for (PhoneStateSensorListener l : listeners) {
			l.phoneScreenOff();
		}
	}
	
	public void addPhoneStateSensorListener(PhoneStateSensorListener l) {
		listeners.add(l);
	}
	
	public void removePhoneStateSensorListener(PhoneStateSensorListener l) {
		listeners.remove(l);
	}

}
