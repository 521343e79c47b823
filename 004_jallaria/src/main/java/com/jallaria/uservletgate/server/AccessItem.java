package com.jallaria.uservletgate.server;

/**
 * an entry of a deny list (an IP or a path); equal entries have the same text.
 */
public class AccessItem {

	private String item = null;

	public AccessItem(String item) {
		this.item = item.trim();
	}

	public boolean equals(Object obj) {
		return (obj instanceof AccessItem) && item.equals(((AccessItem) obj).item);
	}

	public int hashCode() {
		return item.hashCode();
	}

	public String toString() {
		return item;
	}
}
