package com.jallaria.mobile.mas;

/**
 * A result column of an sql statement, by name.
 */
public class Column {
	private String name = null;

	public Column(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}
