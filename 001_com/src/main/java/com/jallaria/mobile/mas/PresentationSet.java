/*
 * Keeps display column names and rows added in order, and lets callers find a column's position by
 * its name.
 */
package com.jallaria.mobile.mas;

import java.util.Vector;

public class PresentationSet {
	String[] names = null;
	Vector rows = new Vector();

	public PresentationSet(String[] names){
		this.names = names;
	}

	public String[] getNames(){
		return names;
	}

	/**
	 * Linear search by exact name; returns -1 when the name is absent or when names is null, since
	 * getNameCount is then 0.
	 */
	public int getColumnIndex(String columnName){
		int size = getNameCount();
		for(int i=0;i<size;i++){
			if(columnName.equals(names[i]))
				return i;
		}
		return -1;
	}

	public int getNameCount(){
		if(names==null) return 0;
		return names.length;
	}

	public void add(StringRow row){
		rows.addElement(row);
	}

	public int getRowCount(){
		return rows.size();
	}
	public StringRow[] getStringRows(){
		int size = rows.size();
		StringRow[] list = new StringRow[size];
		for(int i=0;i<size;i++){
			list[i] = (StringRow)rows.elementAt(i);
		}
		return list;
	}
}
