/*
 * Holds one SQL statement for a designer link. It counts the statement's '?' placeholders once, at
 * construction, and keeps a name and a type code for each placeholder. It also collects the
 * presentation and parameter names added to it. setQmarkNames resets the type array to match the
 * names, so types must be set after names.
 */
package com.jallaria.mobile.designer;

import java.util.Vector;

import org.cydalor.mobile.QMark;

public class SqlLink extends Link implements QMark {
    static final long serialVersionUID = -5795317710038444108L;
    String sql = null;
    Vector presentations = new Vector();
    Vector params = new Vector();
    /**
     * Set only by the constructor, so it reflects the SQL given at construction.
     */
    int qcount = 0;
    String[] qmark_names = null;
    int[] qmark_types = null;

    public SqlLink(MobilePageInDesign page, String sql) {
	super(page, "dbms sql");
	this.sql = sql;
	searchQMark(sql);
    }

    /**
     * Replacing the names discards any earlier types: a new zero-filled type array of the same
     * length is made, or null when names is null.
     */
    public void setQmarkNames(String[] names) {
	this.qmark_names = names;
	if (names == null) {
	    qmark_types = null;
	} else {
	    qmark_types = new int[names.length];
	}
    }

    public String getQmarkName(int index) {
	return qmark_names[index];
    }

    /**
     * Loops to qcount, not to the names' length, so the names array must hold at least qcount
     * entries. Every name, the last included, is followed by ", ", for example "id, name, ".
     */
    public String getQmarkNamesString() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < qcount; i++) {
	    sb.append(qmark_names[i] + ", ");
	}
	return sb.toString();
    }

    public void setQmarkType(int index, int sql_types) {
	qmark_types[index] = sql_types;
    }

    public void setQmarkTypes(int[] types) {
	this.qmark_types = types;
    }

    public int getQmarkTypeCount() {
	if (qmark_types == null) {
	    return 0;
	} else {
	    return qmark_types.length;
	}
    }

    public int getQmarkType(int index) {
	return qmark_types[index];
    }

    public int getQCount() {
	return qcount;
    }

    /**
     * Counts every '?' in s, including any inside quoted literals, by resuming the search one past
     * each hit; "a=? and b=?" gives 2.
     */
    void searchQMark(String s) {
	int i = -1;
	int count = 0;
	int start = 0;
	while (true) {
	    i = s.indexOf("?", start);
	    if (i == -1) {
		break;
	    }
	    count++;
	    start = i + 1;
	}
	qcount = count;
    }

    public String[] getQmarkNames() {
	return qmark_names;
    }

    public int[] getQmarkTypes() {
	return qmark_types;
    }

    public String getSql() {
	return sql;
    }

    @Override
    public String getName() {
	return sql;
    }

    public void addPresentationName(String s) {
	presentations.addElement(s);
    }

    public void addParameterName(String s) {
	params.addElement(s);
    }

    public int getPrestationNamesCount() {
	return presentations.size();
    }

    public int getParameterNamesCount() {
	return params.size();
    }

    /**
     * Builds a new array from the vector each time, in insertion order.
     */
    public String[] getPresentationNames() {
	int size = presentations.size();
	String[] list = new String[size];
	for (int i = 0; i < size; i++) {
	    list[i] = (String) presentations.elementAt(i);
	}
	return list;
    }

    public String[] getParameterNames() {
	int size = params.size();
	String[] list = new String[size];
	for (int i = 0; i < size; i++) {
	    list[i] = (String) params.elementAt(i);
	}
	return list;
    }
}
