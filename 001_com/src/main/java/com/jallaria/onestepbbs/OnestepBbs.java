package com.jallaria.onestepbbs;

import com.jallaria.mobile.mas.MasPage;

import java.sql.SQLException;
import java.util.Map;

import javax.sql.DataSource;

import org.cydalor.mobile.Form;
import org.cydalor.mobile.FormParameter;
import org.cydalor.mobile.FormSubmit;
import org.cydalor.mobile.SimpleLink;

/*
 * Example page builder for a simple one-step bulletin board.
 */
public class OnestepBbs extends MasPage {

    public static boolean debug = true;

    /**
     * Input form page. The parameter names subject and memo must match the dataPair keys read by
     * the insert constructor.
     */
    public OnestepBbs( String inputJsp, String listJsp ) {
	/* Build an Input Form */
	Form form = new Form("글 입력");
	form.addFormParameter(new FormParameter("제목", "subject"));
	form.addFormParameter(new FormParameter("내용", "memo"));
	form.setFormSubmit(new FormSubmit("입력", inputJsp));
	this.setForm(form);
	this.addSimpleLink(new SimpleLink("목록보기", listJsp));
    }

/*
 * Build a Link List from the default "onestepbbs" table.
 * 
 * get an article_item_list from the onestepbbs_table using OnestepManager.getArticleItems() which return 
 * array of ArticleItem objects.
 * for each article items, build links for  ArticleItem.getSubject() to show the subject to user
 * with a parameter, item_id to show an article detail view.
 *
 * */
    public OnestepBbs( DataSource ds, String itemInfoJsp, SimpleLink inputJspLink ) {
	this("onestepbbs", ds, itemInfoJsp, inputJspLink);
    }

/*
 * Build a Link List with specified table_name.
 * 
 * get an article_item_list from the onestepbbs_table using OnestepManager.getArticleItems() which return 
 * array of ArticleItem objects.
 * for each article items, build links for  ArticleItem.getSubject() to show the subject to user
 * with a parameter, item_id to show an article detail view.
 *
 * */
    public OnestepBbs( String tableName, DataSource ds, String itemInfoJsp, SimpleLink inputJspLink ) {
	OnestepManager m = new OnestepManager(ds, tableName);
	ArticleItem list[] = null;
	try {
	    list = m.getArticleItems();
	    String subject = null;
	    String item_id = null;
	    ArticleItem item = null;
	    SimpleLink link = null;

	    /*  build a link list for newer to older sequence */
	    for ( int i = 0; i < list.length; i++ ) {
		item = list[i];
		subject = item.getSubject();
		item_id = item.getItemId();
		link = new SimpleLink(subject, itemInfoJsp);
		// This item_id parameter is what the detail constructor later receives as itemId.
		link.putNextParam("item_id", item_id);
		this.addSimpleLink(link);
	    }

	    // The input link always comes after the article links. It is skipped if the query fails,
	    // in which case the error text is shown after any links already added.
	    this.addSimpleLink(inputJspLink);


	} catch ( SQLException e ) {
	    e.printStackTrace();

	    /* Exception report to user. */
	    this.addMemo(e.toString());
	}
    }

/*
 * Build a Article Detail page from the default "onestepbbs" table.
 * get ArticleItem object by invoking OnestepManager.getArticleItem(item_id) and we got an
 * ArticleItem object. we can now extract an article's content.(memo, date#time, author..etc)
 * 
 *
 * */
    public OnestepBbs( DataSource ds, String listJsp, String itemId ) {
	this("onestepbbs", ds, listJsp, itemId);
    }

/*
 * Build a Article Detail page 
 * get ArticleItem object by invoking OnestepManager.getArticleItem(item_id) on a manager
 * for tableName and we got an
 * ArticleItem object. we can now extract an article's content.(memo, date#time, author..etc)
 * 
 *
 * */
    public OnestepBbs( String tableName, DataSource ds, String listJsp, String itemId ) {
	OnestepManager m = new OnestepManager(ds, tableName);
	try {
	    // The check never fires, because m was just constructed.
	    if ( m == null ) {
		System.out.println("OnestepBbs(): m is null for table "+tableName);
	    }
	    ArticleItem item = m.getArticleItem(itemId);
	    // A missing item is only logged, so the page then shows only the list link.
	    if ( item == null ) {
		System.out.println("OnestepBbs(): item is null for table="+tableName+",item_id="+itemId);
	    } else {

	    String subject = item.getSubject();
	    String memo = item.getMemo();
	    String date = item.getDate();
	    String time = item.getTime();
	    String author = item.getAuthor();


	    // Each addMemo value is split into lines when rendered, so CR-LF ends the subject and the
	    // header line.
	    this.addMemo(subject+"\r\n");
	    this.addMemo(date+"-"+time+"-"+author+"\r\n");

	    this.addMemo(memo);
	    }
	} catch ( SQLException e ) {
	    e.printStackTrace();

	    /* Exception report to user. */
	    this.addMemo(e.toString());
	}
	// The list link is added whether or not the lookup succeeded.
	this.addSimpleLink(new SimpleLink("목록보기", listJsp));
    }

/*
 * Build a input-after page using the default "onestepbbs" table.
 * build an ArticleItem object from the subject and memo in dataPair,
 * insert it with OnestepManager.insertArticleItem(item)
 * and show "입력되었습니다."
 *
 * */
    public OnestepBbs( DataSource ds, Map dataPair, String nextJsp ) {
	this("onestepbbs", ds, dataPair, nextJsp);
    }

/*
 * Build a input-after page 
 * build an ArticleItem object from the subject and memo in dataPair,
 * insert it into tableName with OnestepManager.insertArticleItem(item)
 * and show "입력되었습니다."
 *
 * */
    public OnestepBbs( String tableName, DataSource ds, Map dataPair, String nextJsp ) {
	// Missing keys give a null subject or memo.
	String subject = (String)dataPair.get("subject");
	String memo = (String)dataPair.get("memo");

	// This constructor stamps the current date and time and marks the item as new.
	ArticleItem item = new ArticleItem(subject, memo);
	OnestepManager m = new OnestepManager(ds, tableName);
	try {
	    m.insertArticleItem(item);
	    this.addMemo("입력되었습니다");
	} catch ( SQLException e ) {
	    e.printStackTrace();

	    /* Exception report to user. */
	    this.addMemo(e.toString());
	}

	// The confirmation link is added whether the insert succeeded or failed.
	this.addSimpleLink(new SimpleLink("확인", nextJsp));
    }
}
