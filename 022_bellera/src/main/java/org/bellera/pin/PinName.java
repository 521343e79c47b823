/*
 * Holds an integer pin number and an optional name, with hasName to check whether one is set.
 */
package org.bellera.pin;

public interface PinName {
	public void setPin(int pin);
	public int getPin();
	public void setName(String name);
	public String getName();
	public boolean hasName();
}
