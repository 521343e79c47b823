/*
 * Renders one ArticleItem as an HTML table string: title, date and author, memo, then one row per
 * reply. A null item gives a single no-articles row instead. All user text goes through html()
 * before it is written, and a PrintWriter over a StringWriter collects the rows that getHtml
 * returns.
 */
package com.jallaria.mbeanboard;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 한 페이지(ArticleItem)와 그 답글들을 HTML 테이블로 반환한다.
 */
public class ArticleTable {

  ArticleItem item = null;

  public ArticleTable(ArticleItem item) {
    this.item = item;
  }

  // user text is escaped before it goes into the page
  static String html(String s) {
    if(s == null) return "";
    // & is replaced first so the entities added by the later replacements are not escaped again;
    // for example a<b becomes a&lt;b, not a&amp;lt;b.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public String getHtml() {
    StringWriter sout = new StringWriter();
    PrintWriter out = new PrintWriter(sout);

    out.println("<table width=100% border=0 cellpadding=0 cellspacing=1 bgcolor=#CDF4F5>");
    if(item == null) {
      out.println("<tr style='font-size=10pt'><td>등록글이 없습니다. </td></tr>");
    } else {
      out.println("<tr bgcolor=#DBDEA7 style='font-size=10pt'><td>" + html(item.getTitle()) + "</td></tr>");
      out.println("<tr bgcolor=white><td>" + html(item.getDate()) + " " + html(item.getName()) + "</td></tr>");
      out.println("<tr bgcolor=white><td>" + html(item.getMemo()) + "</td></tr>");
      ReplyItem[] replies = item.getReplyItems();
      for(int i = 0; i < replies.length; i++) {
        out.println("<tr bgcolor=#F5F3DE><td>" + html(replies[i].getName()) + ": " + html(replies[i].getMemo())
            + " (" + html(replies[i].getDate()) + ")</td></tr>");
      }
    }
    out.println("</table>");
    out.flush();
    return sout.toString();
  }
}
