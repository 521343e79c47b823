/*
 * Holds a title string and a Properties parameter set that SqlTitle reads directly as p; toString
 * returns the title.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.util.Properties;

public class Title implements Serializable {
	static final long serialVersionUID = 5905840829045650799L;
	
	String title = null;
	Properties p = null;

	public void setParameters(Properties p) {
		this.p = p;
	}
	
	Properties getParameters() {
		return this.p;
	}
	
	public Title(String title) {
		this.title = title;
	}
	
	public String getTitleString() {
		return this.title;
	}

	public String toString() {
		return this.title;
	}
}
