/*
 * Holds a table name given at construction.
 */
package com.jallaria.mobile.mas;

public class Table {

private String name = null; // table name

	public Table(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
