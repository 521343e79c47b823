/*
 * Holds one named value that is either an int or a String, tagged as type 1 or 2 by the
 * constructor used, so MasProperties can keep mixed column values in one table.
 */
package com.jallaria.mobile.mas;

public class MasPair {
	public	static	boolean	debug	=	false;
	private	String		name	= null;
	private	String		value	= null;
	private	int		intValue= 0;
	private	int		type	= 0;

	public MasPair(String name,int i) {
		if (debug)
			System.out.println("MasPair: name="+name+" int value="+i);
		this.name = name;
		intValue = i;
		type = 1;
	}

	public MasPair(String name,String value) {
		if (debug)
			System.out.println("MasPair: name="+name+" str value="+value);
		this.name = name;
		this.value = value;
		type = 2;
	}

	/**
	 * Each constructor sets exactly one of the two tags, so one of the two text forms is always
	 * produced.
	 */
	public String toString() {
		String s = null;
		if (isInt())
			s = "name="+name+", int value="+intValue;
		if (isString())
			s = "name="+name+", str value="+value;
		return s;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null for an int pair; likewise getInt returns 0 for a String pair.
	 */
	public String getString() {
		return value;
	}

	public int getInt() {
		return intValue;
	}

	public boolean isInt() {
		if (type==1)
			return true;
		else
			return false;
	}

	public boolean isString() {
		if (type==2)
			return true;
		else
			return false;
	}

}
