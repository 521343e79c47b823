/*
 * Keeps column names plus rows added in order, and renders each row as a URL query fragment whose
 * array index matches the row's position.
 */
package com.jallaria.mobile.mas;

import java.net.URLEncoder;
import java.util.Vector;

public class ParameterSet {

	String[] names = null;
	Vector rows = new Vector();

	public ParameterSet(String[] names){
		this.names = names;
	}

	public String[] getNames(){
		return names;
	}

	public int getNameCount(){
		if(names==null)  return 0;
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

	public String[] getQueryStrings(){
		StringRow[] list = getStringRows();
		int size = list.length;
		String[] qs = new String[size];
		for(int i=0;i<size;i++){
			qs[i] = getQueryString(list[i]);
		}
		return qs;
	}
	/**
	 * return "r1=d1_1&r2=d2_1&..."
	 */
	public String getQueryString(StringRow row){
		StringBuffer sb = new StringBuffer();
		String[] names = getNames();
		int size = names.length;
		for(int i=0;i<size;i++){
			// Every pair ends in '&', so names {a,b} and row (x, "y z") give "a=x&b=y+z&", leaving
			// room for further parameters to follow; values go through the default-encoding
			// URLEncoder.encode.
			sb.append(names[i] + "=" + URLEncoder.encode(row.getData(i)) + "&");
		}
		return sb.toString();
	}
}
