/*
 * Renders a small guestbook page for hosts under the users domain suffix. By default it shows a
 * form for name, title and memo. With mode=input it stores the submitted article in that board's
 * Database, prints the board's list table and saves the database. The writer encodes text as
 * EUC-KR to match the declared content type, and requests for other hosts get no HTML.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.mbeanboard.Database;
import com.jallaria.mbeanboard.ListTable;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cydalor.mobile.Parameters;

public class BeanboardInputJsp {

    Parameters request = null;
    String host = null;
    String ua = null;
    OutputStream dout = null;

    public BeanboardInputJsp(Parameters request,
                             String host, String ua, OutputStream
                             dout) {
        this.request = request;
        this.host = host;
        this.ua = ua;
        this.dout = dout;
    }

    public void process() throws IOException { 		
        ResponseUtil response = new ResponseUtil(dout);
        
        PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "euc-kr"));
	
		String addr=request.getRemoteAddr();
	
		String http_host=request.getHeader("host");
	

		String ua=request.getHeader("user-agent");
	
        String protocol=request.getServletInfo();
	
		String query=request.getQueryString();
        
        
        // Drops any port, so a Host header ending in :8080 is matched on the name alone.
        int port_index=-1;
        
        if (http_host!=null) {
            port_index=http_host.indexOf(":");
            if (port_index!=-1) {
                http_host=http_host.substring(0,port_index);
            }
        }
        
        // A missing, empty or bare default host falls back to the www form, which lacks the users
        // suffix and so gets no page.
        if (http_host==null || http_host.equals("") || http_host.equals("board.example")){
            http_host="www.board.example";
        }
        
        // the board id is the subdomain part of the host
        if (http_host.endsWith(".users.example")) {
            // For a host made of an id followed by the suffix, indexOf finds the suffix and the
            // substring before it is the board id.
            int stop=http_host.indexOf(".users.example");
            String id=http_host.substring(0,stop);
            
            String mode=request.getParameter("mode");
            // A missing or empty mode shows the form.
            if (mode==null || mode.equals("")) {
            	mode="form";
            }
            // These headers forbid caching, so the form and the updated list are fetched anew each
            // time.
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", 0);
       
            response.setContentType("text/html;charset=euc-kr");
      
            out.println("<html><HEAD> \t<style type=text/css> ");
            out.println("A:unknown {text-decoration:none} ");
            out.println("A:link {font: 10pt 굴림; color:#9E7918;text-decoration: none} ");
            out.println("A:visited {font: 10pt 굴림; color:#9E7918;text-decoration: none} ");
            out.println("A:active {font: 10pt 굴림; ~ 생략 text-decoration: none} ");
            out.println("A:hover {font-weight: bold; ~ 생략 text-decoration: none} ");
            out.println("</style>");
            out.println("</HEAD> <body>");
            
            out.println("<table  width=100% cellpadding=0 cellspacing=1 border=0 bgcolor=#82BD13>");
            out.println("<tr><td>");
            out.println("<table width=100% cellpadding=5 cellspacing=5 border=0 bgcolor=#FDFFD2>");
            
            out.println("<tr style='font-size=10pt'><td bgcolor=#82BD13><font color=white>");


            if (mode.equals("form")) {
                // The form submits by GET with a hidden mode=input, so its fields return as query
                // parameters name, title and memo.
                out.println("<form method=get action=/beanboard/input.jsp>");
                out.println("<input type=hidden name=mode value=input>");
                out.println("이름:<input size=38 type=text name=name><br>");
                out.println("제목:<input size=38 type=text name=title><br>");
                out.println("내용:<br><textarea valign=top cols=40 rows=15 type=text name=memo></textarea><br>");
                out.println("<input type=submit value=전송하기>");
                out.println("</form>");
            }
            else    if (mode.equals("input")) {
                    // The three fields are passed to saveArticleItem without checks.
                    String name=request.getParameter("name");
                    String title=request.getParameter("title");
                    String memo=request.getParameter("memo");

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date=format.format(new Date());
            
                    // Order: the article is stored, the list for the same id is rendered, then the
                    // database is saved under that id.
                    Database db=Database.getDatabase(id);
                    db.saveArticleItem(date,name,title,memo);

                    ListTable list_table=new ListTable(id);
                    out.println(list_table.getHtml());
                        
                    Database.saveDatabase(id);
                
                }
            
            out.println("</td></tr>");
            
            // The footer link points to the other mode; any mode other than form or input gets an
            // empty cell and no link.
            if (mode.equals("form")) {
                out.println("<tr style='font-size=10pt'><td><a href=/beanboard/list.jsp>목록보기</a></td></tr>");
            }
            else    if (mode.equals("input")) {
                out.println("<tr style='font-size=10pt'><td><a href=/beanboard/input.jsp?mode=form>글쓰기</a></td></tr>");
            }
            
            out.println("</table>");
            out.println("</td></tr>");
            out.println("</table>");
            out.println("</body></html>");
    
        }
    
        // The flush runs for every request, pushing out the page or, for other hosts, nothing.
        out.flush();
    
    }
}
