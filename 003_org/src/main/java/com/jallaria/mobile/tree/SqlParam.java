/*
 * Holds one column name, fixed at construction and read back by its getter.
 */
package com.jallaria.mobile.tree;

public class SqlParam {
	String columnName = null;
	
	public SqlParam(String columnName) {
		this.columnName = columnName;
	}
	
	public String getColumnName() {
		return columnName;
	}
}
