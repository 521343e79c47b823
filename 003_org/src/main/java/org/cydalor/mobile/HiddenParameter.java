/*
 * Holds the name and value of a hidden form field, set by the constructor and serializable with
 * the form.
 */
package org.cydalor.mobile;

import java.io.Serializable;

/**
 * Form 안의 hidden 파라미터(name, value).
 */
public class HiddenParameter implements Serializable {

	public HiddenParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	String name;
	String value;
}
