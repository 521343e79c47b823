/*
 * Holds one bulletin-board article as plain fields. Two constructors take values as already
 * stored, one with and one without the memo text. Another stamps the current date and time and
 * marks the item as new, and a two-argument shortcut fills the remaining text fields with empty
 * strings. Getters expose every field; only memo can be changed afterwards.
 */
package com.jallaria.onestepbbs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleItem implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across recompiles as long as it stays
     * unchanged.
     */
    static final long serialVersionUID = 4323366872719123418L;
    public static boolean debug = false;
    /**
     * True only for items built by the current-time constructor.
     */
    boolean isNewArticle = false;

    String item_id = null;
    String date = null;
    String time = null;
    String subject = null;
    String category = null;
    String parent_id = null;
    String author = null;
    String password = null;
    String memo = null;

    @Override
    public String toString() { return "subject="+subject+", memo="+memo; }

    /**
     * re_count and hit stay 0 for new articles.
     */
    int re_count = 0;
    int hit = 0;

    public ArticleItem( String item_id, String date, String time,
		      String subject, String category, int re_count, 
		      String parent_id, String author, String password, int hit) {
	// Delegates with a null memo, so hasMemo() reports false.
	this ( item_id, date, time, subject, category, re_count, parent_id, 
	       author, password, hit, null );
    }

    public ArticleItem( String item_id, String date, String time,
		      String subject, String category, int re_count, 
		      String parent_id, String author, String password, int hit, String memo) {

	this.item_id  = item_id;
	this.date     = date;
	this.time     = time;
	this.subject  = subject;
	this.category = category;
	this.parent_id = parent_id;
	this.author   = author;
	this.password = password;
	this.re_count = re_count;
	this.hit      = hit;

	this.memo     = memo;
    }

    public ArticleItem( String subject, String category, String parent_id, 
		       String author, String password, String memo) {

	// Both patterns use the default time zone; HHmmss is 24-hour, so 2:05:09 PM gives "140509".
	// item_id stays null in this constructor.
	SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat time_format = new SimpleDateFormat("HHmmss");
	Date now = new Date();
	this.date    = date_format.format(now);
	this.time    = time_format.format(now);
	this.subject = subject;
	this.category = category;
	this.parent_id = parent_id;
	this.author  = author;
	this.password = password;
	this.memo    = memo;
	
	isNewArticle = true;
    }

    public ArticleItem( String subject, String memo) {
	// Category, parent id, author and password become empty strings, not null.
	this (subject, "", "", "", "", memo);
    }

    public boolean isNewArticle() {
	return isNewArticle;
    }

    public void setMemo(String memo) {
	this.memo = memo;
    }

    public String getMemo() {
	return memo;
    }

    /**
     * An empty memo still counts as present; only null returns false.
     */
    public boolean hasMemo() {
	if ( memo == null ) {
	    return false;
	} else {
	    return true;
	}
    }

    public String getItemId() { return item_id; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getSubject() { return subject; }
    public String getCategory() { return category; }
    public String getParentId() { return parent_id; }
    public String getAuthor() { return author; }
    public String getPassword() { return password; }
    public int  getReCount() { return re_count; }
    public int  getHit() { return hit; }
}
