/*
 * PhoneStateSensorAgent calls this pair on each registered listener when the screen turns on or
 * off.
 */
package com.jallaria.jhome.phoneupdown;

public interface PhoneStateSensorListener {
	public void phoneScreenOn();
	public void phoneScreenOff();
}
