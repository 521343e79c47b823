/*
 * Collects named int or String values, each wrapped in a MasPair and keyed by name in a Hashtable,
 * and turns them into SQL for a Table. Setting a name again replaces its earlier value.
 * getSqlInsertString and setPreparedValuesForInsert each take their names from getNames, so
 * placeholder positions match the column list only if no value is set between the two calls.
 */
package com.jallaria.mobile.mas;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.cydalor.mobile.MasPreparedStatement;

public class	MasProperties	{
	public	static	boolean		debug	=	false;
	private		Hashtable	hash	=	new	Hashtable();
	/**
	 * Captured on the first setDate, setTime or setDateTime call and reused afterwards, so every
	 * stamp from one instance describes the same instant.
	 */
	private		long		time	=	0;

	public MasProperties()	{
	}

	public MasProperties(String name,String value) {
		set(name,value);
	}

	public MasProperties(String name,int value) {
		set(name,value);
	}

	public String toString()	{
		StringBuffer sb = new StringBuffer();
		int size = hash.size();
		sb.append("size="+size+": ");
		for (Enumeration en = hash.keys(); en.hasMoreElements(); ) {
			String name = (String)en.nextElement();
			MasPair p = (MasPair)hash.get(name);
			if (p==null)
				continue;
			sb.append(p.toString());
			sb.append(" ");
		}
		return sb.toString();
	}

	public void set(String name,String value) {
		if (debug)
			System.out.println("MasProperties: set : string : name="+name+", value="+value);
		MasPair p = new MasPair(name,value);
		hash.put(name,p);
	}

	public void set(String name,int value) {
		if (debug)
			System.out.println("MasProperties: set : int : name="+name+", value="+value);
		MasPair p = new MasPair(name,value);
		hash.put(name,p);
	}

	/**
	 * setDate, setTime and setDateTime store the shared instant as String values formatted
	 * yyyyMMdd, HHmmss and yyyyMMddHHmmss, using the JVM's default time zone.
	 */
	public void setDate(String name) {
		if (time==0)
			time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String date = format.format(new Date(time));
		set(name,date);
	}

	public void setTime(String name) {
		if (time==0)
			time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		String t = format.format(new Date(time));
		set(name,t);
	}

	public void setDateTime(String name) {
		if (time==0)
			time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String dt = format.format(new Date(time));
		set(name,dt);
	}

	public boolean containsKey(String name) {
		return hash.containsKey(name);
	}

	/**
	 * A missing name is logged and gives false, the same answer as for an int entry.
	 */
	public boolean isStringValue(String name) {
		MasPair p = getMasPair(name);
		if (p==null) {
			System.out.println("MasProperties: isStringValue: MasPair not found for name="+name);
		}
		else if (p.isString()) {
			return true;
		}
		return false;
	}

	public boolean isIntValue(String name) {
		MasPair p = getMasPair(name);
		if (p==null) {
			System.out.println("MasProperties: isIntValue: MasPair not found for name="+name);
		}
		else if (p.isInt()) {
			return true;
		}
		return false;
	}

	/**
	 * The name must be present, because getMasPair returns null for an absent name and the value
	 * is read from that result directly; getIntValue has the same need.
	 */
	public String getStringValue(String name) {
		MasPair p = getMasPair(name);
		return p.getString();
	}

	public int getIntValue(String name) {
		MasPair p = getMasPair(name);
		return p.getInt();
	}

	public MasPair getMasPair(String name) {
		MasPair p = (MasPair)hash.get(name);
		return p;
	}

	public int getSize() {
		return hash.size();
	}

	public boolean hasValues() {
		int size = hash.size();
		if (size>0)
			return true;
		else
			return false;
	}

	/**
	 * Order follows the Hashtable's key enumeration, not the order in which values were set.
	 */
	public String[] getNames() {
		int size = hash.size();
		String[] list = new String[size];
		int i = 0;
		for (Enumeration en = hash.keys(); en.hasMoreElements(); ) {
			String name = (String)en.nextElement();
			list[i++] = name;
		}
		return list;
	}

	/**
	 * Builds one equality per entry, joined by " and ", with String values quoted and ints written
	 * bare. For entries code="a'b" and n=3 the result is like "delete from T where code='a''b' and
	 * n=3", with pair order taken from getNames.
	 */
	public String getSqlDeleteString(Table table) {
		StringBuffer sb = new StringBuffer();
		sb.append("delete from "+table.getName()+" ");
		sb.append("where ");

		int size = getSize();
		String[] names = getNames();
		for (int i=0; i<size; i++) {
			String name = names[i];
		
			sb.append(name+"=");
			if (isStringValue(name)) {
				// quote characters are doubled so the value stays inside its literal
				String value = getStringValue(name);
				sb.append("'"+(value==null ? null : value.replace("'","''"))+"'");
			}
			else if (isIntValue(name))
				sb.append(getIntValue(name));
			else
				System.out.println("MasProperties: getSqlDeleteString: unknown type for "+name);

			if (i<size-1)
				sb.append(" and ");
		}
		return sb.toString();
	}

	/**
	 * Lists the columns in getNames order and adds one ? per column; names a and b give "insert
	 * into T (a,b) values (?,?)".
	 */
	public String getSqlInsertString(Table table) {
		StringBuffer sb = new StringBuffer();
		sb.append("insert into "+table.getName()+" ");
		sb.append("(");

		int size = getSize();
		String[] names = getNames();
		for (int i=0; i<size; i++) {
			String name = names[i];
		
			sb.append(name);
			if (i<size-1)
				sb.append(",");
		}
		sb.append(") values (");
		for (int i=0; i<size; i++) {
			sb.append("?");
			if (i<size-1)
				sb.append(",");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * JDBC parameter indexes start at 1, so the value for names[i] goes to index i+1, the position
	 * of that column in getSqlInsertString.
	 */
	public void setPreparedValuesForInsert(MasPreparedStatement stmt) throws SQLException,UnsupportedEncodingException {
		int size = getSize();
		String[] names = getNames();
		for (int i=0; i<size; i++) {
			String name = names[i];
		
			MasPair p = getMasPair(name);
			if (p.isString()) {
				stmt.setString(i+1,p.getString());
			}
			else if (p.isInt()) {
				stmt.setInt(i+1,p.getInt());
			}
			else {
				System.out.println("MasProperties: setPreparedValues: unknown type MasPair="+p);
			}
		}
	}
}
