/*
 * Serializable holder for one plate reading: a direction flag plus a location and three class
 * strings, all set by the single constructor and exposed through getters and setters.
 */
package org.bellera.carplate;

import java.io.Serializable;

public class CarPlate implements Serializable {
	protected static final long serialVersionUID = 1L;
	
	/**
	 * The true here is only a field default, because the constructor always overwrites it.
	 */
	private boolean inDirection = true;
	private String location = null;
	private String firstClass = null;
	private String secondClass = null;
	private String thirdClass = null;
	
	public CarPlate (boolean inDirection, String location, String firstClass, String secondClass, String thirdClass) {
		this.inDirection = inDirection;
		this.location = location;
		this.firstClass = firstClass;
		this.secondClass = secondClass;
		this.thirdClass = thirdClass;
	}
	
	@Override
	public String toString() {
		// Joins location and the three classes with single spaces and leaves out the direction; a
		// null part prints as "null", so location "A" with classes "1", "2", null gives "A 1 2
		// null".
		String s = location + " " + firstClass + " " + secondClass + " " + thirdClass;
		
		return s;
	}
	
	

	public String getFirstClass() {
		return firstClass;
	}

	public void setFirstClass(String firstClass) {
		this.firstClass = firstClass;
	}

	public boolean isInDirection() {
		return inDirection;
	}

	public void setInDirection(boolean inDirection) {
		this.inDirection = inDirection;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSecondClass() {
		return secondClass;
	}

	public void setSecondClass(String secondClass) {
		this.secondClass = secondClass;
	}

	public String getThirdClass() {
		return thirdClass;
	}

	public void setThirdClass(String thirdClass) {
		this.thirdClass = thirdClass;
	}




}
