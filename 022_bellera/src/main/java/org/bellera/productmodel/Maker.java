/*
 * A serializable maker with a name and a code. toString returns the name alone.
 */
package org.bellera.productmodel;

import java.io.Serializable;

public class Maker implements Serializable {
	private String name;
	private String code;
	public Maker(String name, String code) {
		this.name = name;
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public String toString() {
		return this.name;
	}
}
