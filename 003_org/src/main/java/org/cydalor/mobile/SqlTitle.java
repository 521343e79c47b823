/*
 * Runs a SQL query with ? placeholders and turns the chosen columns of every row into trimmed
 * text, one value per line. The constructor counts the placeholders, and runSql binds each one
 * from the Title parameters p using its registered name and java.sql.Types code. It then reads the
 * presentation columns by label. The result is kept in s and also returned by toString, which
 * gives null before the first run.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Vector;

public class SqlTitle extends Title implements Serializable, QMark {

	static final long serialVersionUID = 7336505780120061592L;
	
	String sql = null;
	
	String s = null;
	Vector presentations = new Vector();
	
	int qcount = 0;
	String [] qmark_names = null;
	int [] qmark_types = null;
	
	
	public String [] getQmarkNames() {
		return qmark_names;
	}
	
	public int [] getQmarkTypes() {
		return qmark_types;
	}
	
	public void setQmarkNames (String [] qmark_names) {
		this.qmark_names = qmark_names;
		if (qmark_names == null)
			this.qmark_types = null;
		else
			this.qmark_types = new int [qmark_names.length];
	}
	
	public String getQmarkName(int index) {
		return this.qmark_names [index];
	}
	
	public String getQmarkNamesString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.qcount; i++) {
			sb.append (this.qmark_names [i] + ", ");
		}
		return sb.toString();
	}
	
	public void setQmarkType(int index, int sqlTypes) {
		this.qmark_types [index] = sqlTypes;
	}
	
	public void setQmarkTypes (int [] types) {
		this.qmark_types = types;
	}
	
	public int getQmarkTypeCount() {
		if (this.qmark_types == null)
			return 0;
		else
			return this.qmark_types.length;
	}
	public int getQmarkType (int index) {
		return this.qmark_types [index];
	}
	

	public int getQCount() {
		return this.qcount;
	}
	
	/**
	 * Counts one per ? character, searching again from one past the last match until indexOf
	 * returns -1.
	 */
	void searchQMark (String s) {
    	int i = -1;
    	int qcount = 0;
    	int start = 0;
    	while (true) {
    		i = s.indexOf ("?", start);
    		if (i == -1)
    			break;
    		else {
    			qcount++;
    			start = i + 1;
    		}
    	}
    	this.qcount = qcount;
	}
	
	
	/**
	 * Passes a fixed title to Title; the sql text itself is kept here and scanned for ? marks.
	 */
	public SqlTitle(String sql) {
		super("sql title");
		this.sql = sql;
		
		searchQMark(sql);
	}
	
	public String getSql() {
		return this.sql;
	}
	
	public String getString() {
		return this.s;
	}

	/**
	 * Returns the last query result, not the title, and null before runSql.
	 */
	public String toString() {
		return this.s;
	}
	
	public void addPresentationColumn(String columnName) {
		this.presentations.addElement(columnName);
	}
	
	public String [] getPresentationColumns() {
		int size = this.presentations.size();
		String [] list = new String [size];
		for (int i = 0; i < size; i++) 
			list [i] = (String) this.presentations.elementAt(i);
		return list;
	}
	
	
	public String runSql(Connection con) throws SQLException {
		
		// 할일목록
		// 1. 쿼리 실행 
		// 2. 결과값을 출력 (현재는 테이블 형태로)
		       
		//sql다루기
		//데이터베이스 연결자 사용
		StringBuffer sb = new StringBuffer();
		// A PreparedStatement is used even with no placeholders, and it is created before the try,
		// so the finally block only closes a statement that was actually created.
		PreparedStatement pstmt = con.prepareStatement(sql);
		ResultSet rs = null;
		try {
	
		int size = getQCount();
		for (int i = 0; i < size; i++) {
			// The check runs inside the loop, so a null parameter set only fails when at least one
			// placeholder exists.
			if (this.p == null)
				throw new SQLException ("SqlMemo : parameter list Properties is null");

			String qname = getQmarkName (i);
			String s = null;
			try {
				s = this.p.getProperty(qname);
				System.out.println(sql+" index:"+(i+1)+" qname:"+qname+" param:"+s);
				// Unlisted type codes, including the default 0, leave that index unbound; DATE and
				// TIME expect epoch milliseconds.
				int type = this.qmark_types [i];
			
				if (type == Types.CHAR || type == Types.VARCHAR) {
					pstmt.setString(i+1, s);
				}
				else if (type == Types.INTEGER) {
					pstmt.setInt (i+1, Integer.parseInt(s));
				}
				else if (type == Types.FLOAT) {
					pstmt.setFloat (i+1, Float.parseFloat(s));		
				}
				else if (type == Types.DOUBLE) {
					pstmt.setDouble (i+1, Double.parseDouble(s));		
				}
				else if (type == Types.DATE){ 
					pstmt.setDate (i+1, new Date (Long.parseLong(s)));
				}
				else if(type == Types.TIME) {
					pstmt.setTime(i+1, new Time(Long.parseLong(s)));
				}
			} catch (SQLException e) {
				System.out.println(sql+" index:"+(i+1)+" qname:"+qname+" param:"+s);
				e.printStackTrace();
				throw new SQLException ("SqlMemo: "+sql+" : "+e.getMessage());
			} 
		}
		
		rs = pstmt.executeQuery();
		
		String [] names = getPresentationColumns();
		
		String s = "";
		// Each column of each row becomes its own CRLF-terminated line; two columns over three
		// rows give six lines, and null values give empty lines.
		while (rs.next()) {
			for (int i = 0; i < names.length; i++) {
				s = "";
				Object obj = rs.getObject(names [i]);
				if (obj != null) {
					s = obj.toString().toString();
					if (s != null)
						s = s.trim();
				}
				sb.append(s);
				sb.append("\r\n");
			}
		}
		
		} finally {
			if (rs != null)
				rs.close();

		// 종료 작업 
			pstmt.close();
		}
		
		this.s = sb.toString();
		return this.s;
	}
	
	
}
