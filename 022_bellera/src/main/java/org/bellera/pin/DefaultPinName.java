/*
 * A mutable pin number paired with a name.
 */
package org.bellera.pin;

public class DefaultPinName implements PinName {
	private int pin;
	private String name;

	public DefaultPinName(int pin, String name) {
		this.pin = pin;
		this.name = name;
	}
	public void setPin(int pin) {
		this.pin = pin;
	}
	public int getPin() {
		return pin;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/**
	 * True whenever the name is non-null, even if it is empty.
	 */
	public boolean hasName() {
		return name != null;
	}
}
