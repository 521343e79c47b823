package com.jallaria.mbeanboard;

import java.io.Serializable;
import java.util.Vector;

/**
 * 하나의 페이지를 제공하는 Bean.
 * 클라이언트가 요구한 페이지를 구분하는 번호(serial)를 가지고 있으며,
 * 페이지의 작성일(date), 작성자(name), 제목(title), 본문(memo)을 갖는다.
 */
public class ArticleItem implements Serializable {

  /**
   * Database stores whole Database objects, and these items with them, in .ser files. Changing
   * this value makes the stored boards unreadable.
   */
  static final long serialVersionUID = 1958455760063748102L;
  long serial = 0;
  String date = null;
  String name = null;
  String title = null;
  String memo = null;

  // 답글 리스트와 페이지 리스트
  Vector v = new Vector();
  Vector items = new Vector();

  public static boolean debug = false;

  /**
	 * ID를 부여하지 않는 경우
	 */
  public ArticleItem(String date, String name, String title, String memo) {
    // Serial 0 is only a starting value. Database.save overwrites it with the database counter.
    this(0, date, name, title, memo);
  }

  /**
	 * 페이지 제작시. 그리고, 고유번호를 입력한다.
	 */
  public ArticleItem(long serial, String date, String name, String title, String memo) {
    this.serial = serial;
    this.date = date;
    this.name = name;
    this.title = title;
    this.memo = memo;
  }

  /**
   * 페이지를 리스트에 추가한다.
   */
  public void addArticleItem(ArticleItem item) {
    items.addElement(item);
  }

  /**
   * 답글을 리스트에 추가한다.
   */
  public void addReplyItem(ReplyItem item) {
    v.addElement(item);
  }

  /**
   * 답글 리스트를 배열 형태로 반환한다.
   */
  public ReplyItem[] getReplyItems() {
    // A new array is built on each call, so changing it leaves the reply list alone. With no
    // replies it has length 0, never null.
    ReplyItem[] items = new ReplyItem[v.size()];
    for(int i = 0; i < v.size(); i++) {
      items[i] = (ReplyItem)v.elementAt(i);
    }
    return items;
  }

  /**
   * 페이지 리스트를 배열 형태로 반환한다.
   */
  public ArticleItem[] getArticleItems() {
    int size = items.size();
    ArticleItem[] arts = new ArticleItem[size];
    for(int i = 0; i < size; i++) {
      arts[i] = (ArticleItem)items.elementAt(i);
    }
    return arts;
  }

  public long getSerial() {
    return serial;
  }

  public void setSerial(long serial) {
    this.serial = serial;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMemo() {
    return memo;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public int getArticleItemsSize() {
    return items.size();
  }

  public int getReplySize() {
    return v.size();
  }
}
