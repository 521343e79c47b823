/*
 * Renders one board's article titles as an HTML table of links. The titles come either from the
 * Database for a board id or from a text file parsed line by line. Callers may add link parameters
 * with addParameter and change the target with setAction before calling getHtml, which builds each
 * row from v, p, action, id and masterMode.
 */
package com.jallaria.mbeanboard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * 클라이언트가 요구한 페이지 ID에 따라서 페이지의 리스트를 HTML 테이블로 반환한다. 
 */
public class ListTable {

  /**
   * 메시지 리스트
   */
  Vector v = new Vector();

  /**
   * 링크 대상 JSP 페이지 경로
   */
  String action = "/beanboard/list.jsp";

  /**
   * 페이지 ID 
   */
  String id = null;

  /**
   * 마스터 모드이면 true, 아니면 false
   */
  boolean masterMode = false;
  
  /**
   * 파라미터
   */
  Properties p = new Properties();

  public static boolean debug = false;

  public ListTable(String id) {
    this(id, false);
  }

  /**
	 * 페이지의 ID를 입력받고, 데이터베이스에서 ID에 해당되는 페이지 정보(페이지의 순서번호, 작성일, 작성자, 제목)
     * 리스트를 가져온다.
     * @param  id 페이지 ID
     * @param  masterMode	클라이언트가 마스터 모드로 페이지 리스트를 요구하면 true, 아니면 false
	 */
  public ListTable(String id, boolean masterMode) {
    if(debug) System.out.println("ListTable: <init>: id=" + id + ", masterMode=" + masterMode);
    this.masterMode = masterMode;
    this.id = id;
    // getDatabase loads the board from its .ser file or creates an empty one, so db is not null
    // here; a stored file that cannot be read makes loadDatabase's RuntimeException reach the
    // caller.
    Database db = Database.getDatabase(id);
    if(db != null) {
      // v is the Database's own title Vector, so later saves and deletions on that board show up
      // in this table.
      v = db.getTitleVector();
    }
  }

  public ListTable(File listFile) {
    if(debug) System.out.println("ListTable: <init>: listFile=" + listFile);

    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(listFile));
      String s = null;
      // Each line is split at its first three spaces: "7 d1 kim Hello there" gives serial 7, date
      // "d1", name "kim" and title " Hello there", whose leading space stays because the title is
      // not trimmed. A line with fewer than three spaces or a non-numeric serial throws and ends
      // reading; titles already added stay in v.
      while((s = in.readLine()) != null) {
        // 일련번호
        int i = s.indexOf(" ");
        String serial_str = s.substring(0, i);
        long serial = Long.parseLong(serial_str);

        // 날짜
        int i2 = s.indexOf(" ", i+1);
        String date = s.substring(i, i2).trim();

        // 작성자
        int i3 = s.indexOf(" ", i2+1);
        String name = s.substring(i2+1, i3).trim();

        // 제목
        String title = s.substring(i3);
        ArticleTitle item = new ArticleTitle(serial, date, name, title);
        this.v.addElement(item);
      }
    } catch(Exception e) {
      System.out.println("ListTable : " + e);
    } finally {
      if(in != null) try { in.close(); } catch(Exception e) {}
    }
  }

  /**
   * 페이지 리스트를 클릭하였을 때 이동되는 URL에 필요한 파라미터
   */
  public void addParameter(String key, String value) {
    if(debug) System.out.println("ListTable: addParameter: ");
    // A repeated key replaces its value; every pair is appended to each article link as
    // &key=value, in no set order.
    p.put(key, value);
  }

  /**
   * 페이지 리스트를 클릭하였을 때 이동되는 URL
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * 페이지 리스트의 항목 수
   */
  public int getSize() {
    if(v == null) {
      return 0;
    } else {
      return v.size();
    }
  }

  /**
   * 페이지 리스트를 HTML형태로 반환한다.
   */
  public String getHtml() {
    StringWriter sout = new StringWriter();
    PrintWriter out = new PrintWriter(sout);

    out.println("<table width=100% border=0 cellpadding=0 cellspacing=1 bgcolor=#CDF4F5>");
    out.println("<tr bgcolor=#DBDEA7 style='font-size=10pt'><td width=30%>날자</td><td width=20%>올린사람</td><td width=50%>제목</td>");
    if(masterMode) out.println("<td>삭제하기</td>");
    out.println("</tr>");

    if(getSize() > 0) {
      // Walks v from the last index down, so the title Database.save appended last is listed
      // first.
      for(int i = getSize()-1; i>=0; i--) {
        ArticleTitle info = (ArticleTitle)v.elementAt(i);
        String subject = info.getTitle();
        String name = info.getName();
        String date = info.getDate();
        long serial = info.getSerial();

        // 배경 색상
        if((i % 2) == 0) {
          // Shading follows the index in v, not the row's place on screen.
          out.println("<tr bgcolor=#F5F3DE>");
        } else {
          out.println("<tr bgcolor=white>");
        }

        // 날짜
        out.println("<td width=30%>"+ ArticleTable.html(date) +"</td>");

        // 작성자
        out.println("<td width=20%>" + ArticleTable.html(name) + "</td>");

        // 제목
        out.println("<td width=50% align=left>");
        // For id b1 and serial 7 with the default action this gives
        // /beanboard/list.jsp?id=b1&mode=article&no=7.
        String  link  = action + "?id=" + id + "&mode=article&no=" + serial;
        // 추가 파라미터
        Enumeration en = p.keys();
        while(en.hasMoreElements()) {
          String key = (String)en.nextElement();
          String value = p.getProperty(key);
          link = link + "&" + key + "=" + value;
        }
        out.println("<a href=\"" + link + "\">");
        out.println(ArticleTable.html(subject));
        int rsize = info.getReplySize();
        if(rsize > 0) out.println(" [" + rsize + "] ");
        out.println("</a>");
        out.println("</td>");

        // 삭제 기능 (마스터 모드)
        if(masterMode) {
          // Each row's form sends id, user=master, mode=delitem and the row's serial back to
          // action.
          out.println("<form method=get action=" + action + ">");
          out.println("<td>");
          out.println("<input type=hidden name=id value=" + id + ">");
          out.println("<input type=hidden name=user value=master>");
          out.println("<input type=hidden name=mode value=delitem>");
          out.println("<input type=hidden name=no value=" + serial + ">");
          out.println("<input type=submit value=삭제>");
          out.println("</td>");
          out.println("</form>");
        }

        out.println("</tr>");
      }
    } else {
      // Shown when v is empty or null.
      out.println("<tr style='font-size=10pt'><td>등록글이 없습니다. </td></tr>");
    }
    out.println("</table>");
    // Closing a StringWriter has no effect, so toString still returns the whole table.
    try {
      out.flush();
      out.close();
      sout.flush();
      sout.close();
    } catch(Exception e) {
      e.printStackTrace();
      System.out.println("ListTable: getHtml: " + e);
    }
    String s = sout.toString();
    return s;
  }
}
