/*
 * Serializable snapshot of a boiler's temperature and fire flag, plus a free-form map of string
 * properties.
 */
package org.bellera.boiler;

import java.io.Serializable;
import java.util.Properties;

public class BoilerStatus implements Serializable {

	// --------------
	// Constants
	// --------------
	protected static final long serialVersionUID = 1L;

	// --------------
	// members
	// --------------
	private float temperature = 25.0f;
	private boolean fire = false;
	/**
	 * getProperties returns this live object, so changes made through it show up in getProperty;
	 * it is never null.
	 */
	private Properties p = new Properties();
	
	// --------------
	// constructor
	// --------------
	public BoilerStatus (float temperature, boolean fire) {
		super();
		this.temperature = temperature;
		this.fire = fire;
	}
	
	// --------------
	// methods
	// --------------
	public Properties getProperties() {
		return p;
	}
	
	/**
	 * Properties extends Hashtable, so a null key or value throws NullPointerException.
	 */
	public void setProperty(String k, String v) {
		p.put(k, v);
	}
	
	public String getProperty(String k) {
		// Returns null for a key that was never set.
		return p.getProperty(k);
	}
	
	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public boolean isFire() {
		return fire;
	}

	public void setFire(boolean fire) {
		this.fire = fire;
	}
	
}
