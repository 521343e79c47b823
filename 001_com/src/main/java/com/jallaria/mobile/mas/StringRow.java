package com.jallaria.mobile.mas;

/**
 * One row of column values read by SqlMenu; toString() is the text shown for the row.
 */
public class StringRow {
	String[] data = null;

	public StringRow(int size){
		data = new String[size];
	}

	public void setData(int index, String s){
		data[index] = s;
	}

	public String getData(int index){
		return data[index];
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<data.length;i++){
			if(i>0) sb.append(" ");
			sb.append(data[i]);
		}
		return sb.toString();
	}
}
