/*
 * Renders a bulletin-board page as EUC-KR HTML straight to the caller's output stream. Only
 * requests whose host header ends in the user-domain suffix get a page, and the part of the host
 * before that suffix becomes the board id used for every Database lookup. The mode parameter picks
 * between the title list, deleting an item (which then shows the list), and one article with its
 * replies. The article view can also add a reply, save it, and print a form that posts back to the
 * same view. For any other host nothing is written, though the writer is still flushed.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.mbeanboard.ArticleItem;
import com.jallaria.mbeanboard.ArticleTable;
import com.jallaria.mbeanboard.ArticleTitle;
import com.jallaria.mbeanboard.Database;
import com.jallaria.mbeanboard.ListTable;
import com.jallaria.mbeanboard.ReplyItem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cydalor.mobile.Parameters;

public class BeanboardListJsp {

    public static boolean debug = false;

    /**
     * Supplied by the caller through the constructor; process reads the host again from the
     * request header into a local variable rather than using this field.
     */
    Parameters request = null;
    String host = null;
    String ua = null;
    OutputStream dout = null;
    
    public BeanboardListJsp(Parameters request, String host, String ua, OutputStream dout) {
        this.request = request; this.host = host; this.ua = ua; this.dout = dout;
    }

    // HTML-escapes a request value before it is echoed into the page
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void process() throws IOException {

              ResponseUtil response = new ResponseUtil(dout);

            // The writer encodes in euc-kr to match the charset named in the content type below;
            // writing other characters through another charset would garble the Korean text.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "euc-kr"));

            request.getRemoteAddr();

            String host = request.getHeader("host");
            request.getHeader("user-agent");
            request.getServletInfo();
            request.getQueryString();

            boolean master_mode = false;
            request.getParameter("user");

            // Strips any port, so a header like "name:8080" becomes "name" before the suffix test.
            if(host != null) {
                int index = host.indexOf(":");
                if(index != -1) {
                    host = host.substring(0, index);
                }
            }

            // A missing, empty or bare board host is replaced by the default host, so the string
            // calls below never see null.
            if(host == null || host.equals("") || host.equals("board.example")) {
                host = "www.board.example";
            }

            // The board id is everything before the suffix, e.g. "abc" for an "abc" subdomain;
            // hosts without the suffix skip the whole page.
            if(host.endsWith(".users.example")) {
                int stop = host.indexOf(".users.example");
                String id = host.substring(0, stop);

		// Headers are set before any body text is written, and they tell clients not to store or
		// reuse the page.
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		response.setContentType("text/html;charset=euc-kr");

                out.println("<html><HEAD> \t"
                        + "<style type=text/css> ");
                out.println("A:unknown {text-decoration:none} ");
                out.println("A:link {font: 10pt 굴림; color:#9E7918;text-decoration: none} ");
                out.println("A:visited {font: 10pt 굴림; color:#9E7918;text-decoration: none} ");
                out.println("A:active {font: 10pt 굴림; ~ 생략 text-decoration: none} ");
                out.println("A:hover {font-weight: bold; ~ 생략 text-decoration: none} ");
                out.println("</style>");
                out.println("</HEAD> <body bgcolor=#FDFFD2>");
                out.println("<table  width=100% cellpadding=0 cellspacing=1 border=0 bgcolor=#82BD13>");
                 //활동란 타이틀바의 색상
                out.println("<tr><td>");
                out.println("<table width=100% cellpadding=1 cellspacing=5 border=0 bgcolor=#FDFFD2>");
                out.println("<tr><td bgcolor=#82BD13><font color=white>");

                String mode = request.getParameter("mode");

                // Removal runs only when master_mode is set; in both cases mode is reset to "list"
                // so the list below is rendered.
                if (mode != null && mode.equals("delitem")) {
                    String no = request.getParameter("no");
                    if (master_mode) {
                        Database db = Database.getDatabase(id);

                        db.removeTitleArticle(Long.parseLong(no));
                    }

                    mode = "list";
                }

                // A missing mode counts as the list view, so a bare request shows the board's
                // titles.
                if (mode == null || mode.equals("list")) {
                    ListTable list_table = new ListTable(id, master_mode);
                    String h = list_table.getHtml();
                    out.println(h);
                } else if (mode.equals("article")) {
                    // The "no" value is the article key: it is passed to the database as a string
                    // and parsed as a long only when a reply is built.
                    String ser = request.getParameter("no");


                    Database db = Database.getDatabase(id);
                    ArticleItem item = db.getArticleItem(ser);

                    String memo = request.getParameter("memo");
                    // A reply is stored only when memo is non-empty. It is added before the
                    // article table is built, so the new reply shows up in this same response.
                    if (memo != null && !memo.equals("")) {
                        //전송된 메모값있으면.. 댓글 달기.
                        request.getParameter("title");
                        String name = request.getParameter("name");
                        String user_memo = request.getParameter("memo");

                        // Replies carry a day-level date only, e.g. "2024-01-31" style text, with
                        // no time of day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String date = format.format(new Date());
                        ReplyItem r = new ReplyItem(Long.parseLong(ser), date, name, user_memo);
                        item.addReplyItem(r);

                        // Bumps the reply count on the title entry so the list view agrees with
                        // the article, and then the whole board is saved under its id.
                        ArticleTitle at = db.getArticleTitle(ser);
                        at.addReplyItem();

                        Database.saveDatabase(id);
                    }


                    ArticleTable table = new ArticleTable(item);
                    String h = table.getHtml();

                    out.println(h);
                    //전송창
                    out.println("<br><form method=get action=/beanboard/list.jsp>");
                    out.println("<input type=hidden name=id value=" + id + ">");
                    out.println("<input type=hidden name=mode value=article>");
                    out.println("<input type=hidden name=no value=\"" + escapeHtml(ser) + "\">");
                    out.println("이름:<input type=text name=name> 메모:<input type=text name=memo>");
                    out.println("<input type=submit value=전송하기>");
                    out.println("</form>");
                }

                out.println("</td></tr>");

                

                // The footer link follows the mode: the list offers a link to write a post, and an
                // article offers a link back to the list.
                if (mode == null || mode.equals("list")) {
                    out.println("<tr><td><a href=/beanboard/input.jsp>글쓰기</a></td></tr>");
                } else if (mode.equals("article")) {
                    out.println("<tr><td><a href=/beanboard/list.jsp>리스트</a></td></tr>");
                }

                out.println("</table>");

                out.println("</td></tr>");
                out.println("</table>");
                out.println("</body></html>");
            }

            // Pushes the buffered writer's text into the output stream; it is reached even when
            // the host check above wrote nothing.
            out.flush();
    
    }

}
