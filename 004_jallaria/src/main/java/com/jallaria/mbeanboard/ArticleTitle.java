/*
 * One list row of a board: serial, date, author and title, all set at construction. It also keeps
 * a reply count that starts at zero and grows by one with each addReplyItem call. It is
 * serializable with a fixed serialVersionUID.
 */
package com.jallaria.mbeanboard;

import java.io.Serializable;

/**
 * 페이지 리스트의 한 줄: 일련번호, 작성일, 작성자, 제목과 답글 수.
 */
public class ArticleTitle implements Serializable {

  static final long serialVersionUID = 1L;
  long serial = 0;
  String date = null;
  String name = null;
  String title = null;
  int replySize = 0;

  public ArticleTitle(long serial, String date, String name, String title) {
    this.serial = serial;
    this.date = date;
    this.name = name;
    this.title = title;
  }

  public long getSerial() {
    return serial;
  }

  public String getDate() {
    return date;
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public int getReplySize() {
    return replySize;
  }

  /**
   * 답글이 하나 달렸다.
   */
  public void addReplyItem() {
    replySize ++;
  }
}
