/*
 * Runs a SELECT whose ? placeholders are bound by name and declared type, and turns each result
 * row into two string rows: one of display columns, one of parameter columns. Callers set the
 * qmark names, types and column lists before runSql; runSql then replaces view_set and param_set,
 * which the page renderer reads to write one link per row. Each result row adds one row to each
 * set, in result order.
 */
package com.jallaria.mobile.mas;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Vector;

import org.cydalor.mobile.Menu;
import org.cydalor.mobile.QMark;

/**
 * Select 문을 실행해 결과의 각 Row 마다 하나의 링크를 만드는 Menu.
 * PresentationSet 컬럼은 링크의 이름으로 보여지고, ParameterSet 컬럼은 링크의 query string 으로 넘겨진다.
 * Sql 문의 ? 에는 qmark 이름과 java.sql.Types 타입에 따라 값이 지정된다.
 */
public final class SqlMenu extends Menu implements QMark {

static final long serialVersionUID = -1564386707335965242L;

String sql = null;
Vector presentations = new Vector();
Vector params = new Vector();

PresentationSet view_set = null;
ParameterSet param_set = null;

/**
 * Number of '?' characters in the sql text, counted in the constructor; binding in runSql uses
 * getQCount, the names array length, instead.
 */
int qcount = 0;
String[] qmark_names = null;
int[] qmark_types = null;

	public SqlMenu(String sql) {
		super("sqlmenu");
		this.sql = sql;
		searchQMark(sql);
	}

	public void setQmarkNames(String[] names) {
		qmark_names = names;
		if (names == null) {
			qmark_types = null;
		} else {
			// The types array is sized to the names and zero-filled, so each type needs
			// setQmarkType before runSql; a type of 0 matches no branch there and leaves that
			// parameter unbound.
			qmark_types = new int[names.length]; // to get memory of qtypes
		}
	}

	public String getQmarkName(int index) {
		return qmark_names[index];
	}

	public String getQmarkNamesString() {
		StringBuffer sb = new StringBuffer();
		// Walks qcount rather than the names length, so it expects at least as many names as ?
		// marks; the result ends with a trailing ", ".
		for (int i = 0; i < qcount; i++) {
			sb.append(qmark_names[i] + ", ");
		}
		return sb.toString();
	}

	public void setQmarkType(int index, int sqlTypes) {
		qmark_types[index] = sqlTypes;
	}

	public void setQmarkTypes(int[] types) { //sql types is java.sql.Types
		qmark_types = types;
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
		if (qmark_names == null) {
			return 0;
		}
		return qmark_names.length;
	}

	/**
	 * Counts every '?' in the text, including any inside quoted literals; "a=? and b=?" gives 2.
	 */
	void searchQMark(String s) {
		int i = -1;
		int count = 0;
		int start = 0;
		while (true) {
			i = s.indexOf("?", start);
			if (i == -1) {
				break;
			} else {
				count++;
				start = i + 1;
			}
		}
		qcount = count;
	}

	public String[] getQmarkNames() {
		return qmark_names;
	}

	public int[] getQmarkTypes() {
		return qmark_types; // java.sql.Types
	}

	public PresentationSet getPresentationSet() {
		return view_set;
	}

	public ParameterSet getParameterSet() {
		return param_set;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(sql);

		String[] list = getPresentationColumns();
		sb.append("\r\n");
		for (int i = 0; i < list.length; i++) {
			sb.append(list[i]);
			sb.append(", ");
		}

		list = getParameterColumns();
		sb.append("\r\n");
		for (int i = 0; i < list.length; i++) {
			sb.append(list[i]);
			sb.append(", ");
		}


		return sb.toString();
	}

	public String getSql() {
		return sql;
	}

	/**
	 * Linear search over presentation names; runSql pairs it with getPresentationIndex to reuse a
	 * display value instead of reading the column again.
	 */
	public boolean hasPresentationColumn(String name) {
		int size = presentations.size();
		String s = null;
		for (int i = 0; i < size; i++) {
			s = (String) presentations.elementAt(i);
			if (s.equals(name)) {
				return true;
			}
		}
		return false;
	}

	public int getPresentationIndex(String name) {
		int size = presentations.size();
		String s = null;
		for (int i = 0; i < size; i++) {
			s = (String) presentations.elementAt(i);
			if (s.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public String[] getPresentationColumns() {
		int size = presentations.size();
		String[] list = new String[size];
		for (int i = 0; i < size; i++) {
			list[i] = (String) presentations.elementAt(i);
		}
		return list;
	}

	public String[] getParameterColumns() {
		int size = params.size();
		String[] list = new String[size];
		for (int i = 0; i < size; i++) {
			list[i] = (String) params.elementAt(i);
		}
		return list;
	}

	/**
	 * Replaces the whole list; these names are the result-set column labels read for every row.
	 */
	public void setPresentaionNames(String[] names) {
		presentations.clear();
		for (int i = 0; i < names.length; i++) {
			presentations.addElement(names[i]);
		}
	}

	public int getPresentationCount() {
		return presentations.size();
	}

	public void setParameterNames(String[] names) {
		params.clear();
		for (int i = 0; i < names.length; i++) {
			params.addElement(names[i]);
		}
	}

	public int getParameterCount() {
		return params.size();
	}
	
	void runSql(Connection con) throws SQLException {
		
		System.out.println("SqlMenu : " + sql);
		PreparedStatement stmt = con.prepareStatement(sql);
		ResultSet rs = null;
		try {
		// Binding walks qmark_names, so the names array length, not the counted ? marks, decides
		// how many parameters are set.
		int size = getQCount();
		System.out.println("SqlMenu qcount : " + size );
			
		for (int i = 0; i < size; i++) {
			if (p == null)
				throw new SQLException("SqlMemo : parameter list Properties is null");

			String qname = getQmarkName(i);
			String s = null;
			try {
				s = p.getProperty(qname);
				System.out.println(sql + " index:" + ((i + 1)) + " qname:" + qname + " param:" + s);
				int type = qmark_types[i];
				// Each string is parsed by its declared type: INTEGER "42" becomes setInt(1, 42),
				// and DATE and TIME take milliseconds since the epoch; a NumberFormatException
				// from parsing is not caught by the SQLException handler below.
				if (type == Types.CHAR || type == Types.VARCHAR) {
					stmt.setString((i + 1), s);
				} else if (type == Types.INTEGER) {
					stmt.setInt((i + 1), Integer.parseInt(s));
				} else if (type == Types.FLOAT) {
					stmt.setFloat((i + 1), Float.parseFloat(s));
				} else if (type == Types.DOUBLE) {
					stmt.setDouble((i + 1), Double.parseDouble(s));
				} else if (type == Types.DATE) {
					stmt.setDate((i + 1), new Date(Long.parseLong(s)));
				} else if (type == Types.TIME) {
					stmt.setTime((i + 1), new Time(Long.parseLong(s)));
				}
			} catch (SQLException e) {
				System.out.println(sql + " index:" + ((i + 1)) + " qname:" + qname + " param:" + s);
				e.printStackTrace();
				// Binding errors are rethrown with the sql text prefixed to the message.
				throw new SQLException("SqlMemo: " + sql + " : " + e.getMessage());
			}
		}
		
		rs = stmt.executeQuery();

		String[] present_names = getPresentationColumns();
		String[] param_names = getParameterColumns();

		System.out.println("SqlMenu present param size : " + present_names.length + " , " + param_names.length);

		// Both sets are replaced on every run, so rows from an earlier run never mix with new
		// ones.
		view_set = new PresentationSet(present_names);
		param_set = new ParameterSet(param_names);

		while (rs.next()) {

			String s = null;
			StringRow view_row = new StringRow(view_set.getNameCount());
			StringRow param_row = new StringRow(param_set.getNameCount());

			for (int i = 0; i < present_names.length; i++) {
				// Columns are read by label; a NULL becomes an empty string, so labels and query
				// values are never null.
				Object obj = rs.getObject(present_names[i]);
				s = (obj == null) ? "" : obj.toString();
				System.out.println("present name : " + present_names[i] + " = " + s);
				view_row.setData(i, s);
			}
			view_set.add(view_row);

			for (int i = 0; i < param_names.length; i++) {
				String name = param_names[i];
				// A parameter column that is also displayed reuses the value already read, e.g.
				// param "id" at presentation index 0 copies slot 0 of view_row, keeping label and
				// query in step.
				if (hasPresentationColumn(name)) {
					int index = getPresentationIndex(name);
					s = view_row.getData(index);
				} else {
					Object obj = rs.getObject(name);
					s = (obj == null) ? "" : obj.toString();
					System.out.println("param name : " + param_names[i] + " = " + s);
				}
				param_row.setData(i, s);
			}
			param_set.add(param_row);
		}

		} finally {
			// The result set and statement are closed even when binding or reading fails.
			if (rs != null) {
				rs.close();
			}
			stmt.close();
		}
	}
}
