/*
 * Reads and writes articles in one table through a DataSource; every method takes its own
 * connection and closes it in finally. On read, subject, author and (for a single item) memo are
 * reinterpreted: their characters are taken as ISO-8859-1 bytes and decoded with convertCharset.
 * On insert the reverse runs, so the values stored are that charset's bytes carried as Latin-1
 * characters. The table name is concatenated into the SQL, while row values go through
 * placeholders in getArticleItem and insertArticleItem.
 */
package com.jallaria.onestepbbs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.sql.DataSource;

/*
 * This class helps OnestepBbs to get or put an article into onestepbbs_table out of servlet.
*/
public class OnestepManager {
    String tableName = null;
    DataSource ds = null;

    /**
     * Setting this to null turns off the charset reinterpretation in all three query methods.
     */
    String convertCharset = "KSC5601";

/*
 * constructor with the table_name.
*/
    public OnestepManager( String tableName ) {
	// With no DataSource, each query method throws NullPointerException at ds.getConnection();
	// hasDataSource lets callers check first.
	this(null, tableName);
    }

/*
 * constructor with the table_name.
*/
    public OnestepManager( DataSource ds, String tableName ) {
	this.ds = ds;
	this.tableName = tableName;
    }

    public boolean hasDataSource() {
	if ( ds == null )
	    return false;
	return true;
    }

    public ArticleItem[] getArticleItems() throws SQLException {
	Vector v = new Vector();

	// Rows come highest item_id first. memo is not read here, so listed items have a null memo.
	String sql = "select * from "+tableName +" order by item_id desc";
	Connection con = null;
	Statement stmt = null;
	ResultSet rs = null;
	try {
	    con = ds.getConnection();
	    stmt = con.createStatement();

	    rs = stmt.executeQuery(sql);
	    while ( rs.next() ) {
		// item_id and parent_id are read with getObject(...).toString(), so a NULL in either
		// column throws NullPointerException.
		String item_id = rs.getObject("item_id").toString();
		String date = rs.getString("date");
		String time = rs.getString("time");
		String subject = rs.getString("subject");;
		String category = rs.getString("category");;
		int re_count = rs.getInt("re_count");;
		String parent_id = rs.getObject("parent_id").toString();
		String author = rs.getString("author");;
		String password = rs.getString("password");;
		int hit = rs.getInt("hit");;

		if ( convertCharset != null ) {
		    try {
			if ( subject != null ) {
			    // Two Latin-1 characters that hold one two-byte code are turned back into a single
			    // character.
			    subject = new String(subject.getBytes("8859_1"), convertCharset);
			}
			if ( author != null ) {
			    author = new String(author.getBytes("8859_1"), convertCharset);
			}
		    }
		    catch ( Exception e ) {
			e.printStackTrace();
		    }
		}
		ArticleItem item = new ArticleItem ( item_id, date, time,
		   subject, category, re_count, parent_id, author, password, hit);

		v.addElement(item);
	    }
	} finally {
	    if ( rs != null ) {
		try { rs.close(); } catch ( Exception ee ) {} 
	    }

	    if ( stmt != null ) { 
		try { stmt.close(); } catch ( Exception ee ) {} 
	    }
	    if ( con != null ) { 
		try { con.close(); } catch ( Exception ee ) {} 
	    }
	}

	// The Vector is copied into an array in the same order; an empty table gives a zero-length
	// array.
	int size = v.size();
	ArticleItem list[] = new ArticleItem[size];
	for ( int i = 0; i < size; i++ ) {
	    list[i] = (ArticleItem)v.elementAt(i);
	}

	return list;
    }

    public ArticleItem getArticleItem( String itemId ) throws SQLException {
	ArticleItem item = null;
	String sql = "select * from "+tableName +" where item_id=?";
	Connection con = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    con = ds.getConnection();
	    stmt = con.prepareStatement(sql);
	    stmt.setString(1, itemId);
	    rs = stmt.executeQuery();

	    // Only the first matching row is used; when there is none, the method returns null.
	    if ( rs.next() ) {
		String item_id = rs.getObject("item_id").toString();
		String date = rs.getString("date");
		String time = rs.getString("time");
		String subject = rs.getString("subject");;
		String memo = rs.getString("memo");;
		String category = rs.getString("category");;
		int re_count = rs.getInt("re_count");;
		String parent_id = rs.getObject("parent_id").toString();
		String author = rs.getString("author");;
		String password = rs.getString("password");;
		int hit = rs.getInt("hit");;

		// Here memo is converted too; a null author or memo raises an exception inside this try,
		// which is caught and leaves the fields after it unconverted.
		if ( convertCharset != null ) {
		    try {
			if ( subject != null ) {
			    subject = new String(subject.getBytes("8859_1"), convertCharset);
			}
			author = new String(author.getBytes("8859_1"), convertCharset);
			memo = new String(memo.getBytes("8859_1"), convertCharset);
		    }
		    catch ( Exception e ) {
			e.printStackTrace();
		    }
		}

		item = new ArticleItem ( item_id, date, time, 
		   subject, category, re_count, parent_id, author, password, hit,memo);
	    } else {
		System.out.println("OnestepManager: getArticleItem: no date for sql="+sql);
	    }
	} finally {
	    if ( rs != null ) {
		try { rs.close(); } catch ( Exception ee ) {} 
	    }

	    if ( stmt != null ) { 
		try { stmt.close(); } catch ( Exception ee ) {} 
	    }
	    if ( con != null ) { 
		try { con.close(); } catch ( Exception ee ) {} 
	    }
	}

	return item;
    }

    public void insertArticleItem( ArticleItem item ) throws SQLException {
	// item_id, re_count and hit are not supplied by this insert.
	String sql = "insert into " + tableName 
	    + " (date, time, subject, category, parent_id, author, password, memo)"
	    + " values (?,?,?,?,?,?,?,?)";

	Connection con = null;
	PreparedStatement stmt = null;

	try {
	    con = ds.getConnection();
	    stmt = con.prepareStatement(sql);

	    String subject = item.getSubject();
	    String author = item.getAuthor();
	    String memo = item.getMemo();

	    if ( convertCharset != null ) {
		try {
		    // Reverse of the read path: each character is encoded with convertCharset, and each
		    // resulting byte becomes one Latin-1 character, so setString carries the charset bytes
		    // unchanged.
		    subject = new String (subject.getBytes(convertCharset), "8859_1");
		    if ( author != null ) {
			author = new String (author.getBytes(convertCharset), "8859_1");
		    }
		    memo = new String (memo.getBytes(convertCharset), "8859_1");
		}
		catch ( Exception e ) {
		    e.printStackTrace();
		}
	    }


	    // Date, time, category, parent id and password are bound as they are, without conversion.
	    stmt.setString(1, item.getDate());
	    stmt.setString(2, item.getTime());
	    stmt.setString(3, subject);
	    stmt.setString(4, item.getCategory());
	    stmt.setString(5, item.getParentId());
	    stmt.setString(6, author);
	    stmt.setString(7, item.getPassword());
	    stmt.setString(8, memo);

	    stmt.executeUpdate();
	} finally {
	    if ( stmt != null ) { try { stmt.close(); } catch ( Exception ee ) {} }
	    if ( con != null ) { try { con.close(); } catch ( Exception ee ) {} }
	}
    }
}
