/*
 * A reply to the article with the given serial, holding date, author and memo text as given. It is
 * serializable with a fixed serialVersionUID, so its serialized form is matched by that id rather
 * than a computed one.
 */
package com.jallaria.mbeanboard;

import java.io.Serializable;

/**
 * 페이지(articleSerial)에 달린 답글: 작성일, 작성자, 내용.
 */
public class ReplyItem implements Serializable {

  static final long serialVersionUID = 1L;
  long articleSerial = 0;
  String date = null;
  String name = null;
  String memo = null;

  public ReplyItem(long articleSerial, String date, String name, String memo) {
    this.articleSerial = articleSerial;
    this.date = date;
    this.name = name;
    this.memo = memo;
  }

  public long getArticleSerial() {
    return articleSerial;
  }

  public String getDate() {
    return date;
  }

  public String getName() {
    return name;
  }

  public String getMemo() {
    return memo;
  }
}
