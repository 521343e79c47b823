/*
 * Holds a phone number with an optional name, falling back to the number wherever the name is
 * missing.
 */
package org.cydalor.mobile;

public class Telephone {
	private String phoneNumber = null;
	private String name = null;
	
	public Telephone (String name, String phoneNumber) {
		this.name = name;
		this.phoneNumber = phoneNumber;
	}
	
	public Telephone (String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * With a name, gives the name, a space, then the number.
	 */
	public String toString() {
		if (hasName())
			return name + " " + this.phoneNumber;
		else 
			return phoneNumber;
	}
	
	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	
	public String getName() {
		if (name == null)
			return this.phoneNumber;
		else
			return name;
	}
	
	public boolean hasName() {
		if (this.name == null)
			return false;
		else
			return true;
	}
}
