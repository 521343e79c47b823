package com.jallaria.mobile.mas;

import java.io.Serializable;

/**
 * A key inside a MasCompositeString, replaced by the request parameter or property of that name.
 */
public class CompositeKey implements Serializable {
	private String key = null;

	public CompositeKey(String key){
		this.key = key;
	}

	public String toString(){
		return key;
	}
}
