/*
 * Takes a snapshot of one result-set row at construction, keeping the column names in order and
 * each column's value as text keyed by name. Every later call reads only this snapshot, and
 * getObject needs the cursor already positioned on a row.
 */
package com.jallaria.mobile.mas;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;

import org.cydalor.mobile.MasResultSet;

public class ResultSetBean {

public static boolean debug = true;
private int columnCount=0;
/**
 * Maps column name to text value; a NULL column is stored as an empty string, and a repeated
 * column name keeps only the last value read.
 */
Properties p = new Properties();
String[] names = null;

	public ResultSetBean(MasResultSet mrs) throws SQLException{
		ResultSet rs = mrs.getResultSet();
		init(rs);
	}

	public ResultSetBean(ResultSet rs) throws SQLException{
		init(rs);
	}

	private void init(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		// With no metadata, names stays null, so hasColumns reports false and getTextString
		// returns an empty string.
		if(meta==null){
			System.out.println("ResultSetBean: meta is null");
			return;
		}
		columnCount = meta.getColumnCount();
		names = new String[columnCount];
		for(int i=0;i<columnCount;i++){
			// JDBC columns count from 1 while names is 0-based, hence i+1 for both the name and
			// the value.
			String columnName = meta.getColumnName(i+1);
			names[i] = columnName;
			Object obj = rs.getObject(i+1);
			String value = "";
			if(obj!=null) value = obj.toString();
			p.put(columnName, value);
		}
		if(debug) {
			System.out.println("column count = " + columnCount + ": " + getColumnNamesString());
			System.out.println(p);
		}
	}

	public String[] getColumnNames(){
		return names;
	}

	/**
	 * return "col_1 col_2 col_3 ..."
	 */
	public String getColumnNamesString(){
		String s = "";
		if(hasColumns()){
			for(int i=0;i<names.length;i++){
				s += names[i] + " ";
			}
		}
		return s;
	}

	public String getValue(String columnName){
		return p.getProperty(columnName);
	}

	public boolean hasColumns(){
		if(names==null || names.length==0){
			return false;
		}else{
			return true;
		}
	}

	/** make  "column1: value1\r\ncolumn2: value2\r\n..." string*/
	public String getTextString(){
		if(!hasColumns()){
			System.out.println("ResultSetBean: getTextString: column names is null");
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<names.length;i++){
			String name = names[i];
			String value = getValue(name);
			sb.append(name + ": " + value + "\r\n");
		}
		String s = sb.toString();
		if(debug){
			System.out.println("ResultSetBean: getTextString: " + s);
		}
		return s;
	}
}
