/*
 * Renders one mobile page for a gateway request. It picks a page tree by the last segment of the
 * servlet path, or the configured default if that segment is empty. If the nid parameter gives a
 * page serial number, it narrows the tree to that page and runs the page's command listener. It
 * then tags the page with the caller's carrier and phone info and writes the page text to the
 * response stream. The constructor only stores its arguments, and process does all the work. Pages
 * that declare SQL are rendered with a pooled database connection, which is handed back afterward;
 * other pages render from the config alone.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.jdbc.DBConnectionManager;
import com.jallaria.servlet.JallariaServletContext;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.CommandListener;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.Parameters;

/**
 * uServletGate용 모바일 페이지 처리를 하는 클래스
 */
public class MobilePageJsp {

    /**
     * Static, so it is shared by every instance; when true, process prints the nid, the found page
     * and the whole rendered page string to standard out.
     */
    public static boolean debug = false;        //false->true를 바꾸면 많은 로그가 나온다

    Parameters request = null;
    String host = null;
    String ua = null;
    /**
     * This is the raw stream from the caller; process wraps it in ResponseUtil and writes the page
     * through the wrapper's getOutputStream, not through this stream directly.
     */
    OutputStream old_out = null;
    ServerConfig serverConfig = null;

    /**
     * 생성자 : 단말기의 정보와 파라미터를 받는다
     */
    public MobilePageJsp(ServerConfig serverConfig,
            Parameters request,
            String host,
            String ua,
            OutputStream out) {
        if (debug) {        //디버그 모드일때, 파라미터 객채와 OutputStream이 null일때 로그 메시지를 뿌린다
            if (request == null) {
                System.out.println("MobilePageJsp(): rquest is null");
            }
            if (out == null) {
                System.out.println("MobilePageJsp(): out is null");
            }
        }
        this.serverConfig = serverConfig;
        this.request = request;
        this.host = host;
        this.ua = ua;
        old_out = out;
    }       //생성자

    /**
     * 메인 루틴 : 요청한 페이지를 찾아 처리한 후 결과를 출력한다
     */
    public void process() {        //main service

        //idosicontext 객채를 구한다
        JallariaServletContext ctx = serverConfig.getJallariaServletContext();

        ResponseUtil response = new ResponseUtil(old_out);
        OutputStream dout = response.getOutputStream();
        long current = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
        format.format(new Date(current));

        String addr = request.getRemoteAddr();        //IP
        // These locals hide the host and ua fields, so the values the constructor stored are not
        // read in process.
        String host = request.getHost();        //Server Domain or IP:Port
        String ua = request.getUserAgent();        //단말기 종류
        String info = request.getServletInfo();
        String query = request.getQueryString();    //받은 쿼리

        //호스트에서 포트를 제거한다
        int index = 0;
        if (host != null) {
            index = host.indexOf(":");
            if (index != -1) {
                // Example: "host:8080" becomes "host", and a host without a colon is kept as is.
                host = host.substring(0, index);
            }
        }

        //요청으로부터 단말기 정보를 구한다
        JallariaPhoneInfo pi = null;
        try {
            pi = new JallariaPhoneInfo(request);
        } catch (Exception e) {        //실패시 Exception 이 발생한다
            System.out.println("MobilePageJsp : PhoneInfo const:" + e);

            e.printStackTrace();

            // Without phone info nothing is sent, because the method returns before any header or
            // body is written.
            return;
        }
        String phone_number = pi.getPhoneNumber();    //전화번호 조사
        String node_id = request.getParameter("nid");        //파라미터 조사
        if (debug) {                //디버깅용 로그를 남긴다
            System.out.println("MobilePageJsp: nid=" + node_id);
        }
        String telecom = "";
        // Only the first matching carrier flag is used; if none matches, telecom stays an empty
        // string.
        if (pi.isSKT()) {
            telecom = "SKT";
        } else if (pi.isKTF()) {
            telecom = "KTF";
        } else if (pi.isLGT()) {
            telecom = "LGT";
        } else if (pi.isWeb()) {
            telecom = "WEB";
        }

        MobilePage page = null;
        String treeModelName = null;
        //서블릿 경로의 끝 이름으로 MobileTreeModel 이름을 정한다
        String endingName = request.getServletPathEndingName();   
        // A null or empty path ending falls back to the default tree model from ServerConfig, so a
        // request to the bare servlet path gets the default tree.
        if (endingName != null && !endingName.equals("")) {
            treeModelName = endingName;
        } else {
            treeModelName = serverConfig.getDefaultTreeModelName();
        }
        //MobileTreeModel 호출
        page = ctx.getMobileTreeModel(treeModelName);

        if (node_id != null && !node_id.equals("")) {        //nid 파라미터가 들어온 경우
            boolean usePageSerial = true;
            if (usePageSerial) {
                // nid must be a decimal integer; anything else throws NumberFormatException out of
                // process, because nothing here catches it.
                int page_serial = Integer.parseInt(node_id);
                if (debug) {
                    System.out.println("MobilePageJsp: search nid=" + page_serial);
                }
                //객채 serialno 호출
                page = new PageManager(page).getMobilePage(page_serial);
                if (page != null) {
                    if (debug) {
                        System.out.println("MobilePageJsp: found node=" + page);
                    }
                    //모바일의 page에 request 받았던 param을 세팅한다
                    page.setRequestParameters(request);
                } else {
                    System.out.println("MobilePageJsp: not found for node serial no : " + page_serial);
                }
            }

            if (page == null) {
                System.out.println("MobilePageJsp: page is null error");
                // An unknown serial ends the request with nothing written to the response.
                return;
            }
            if (page != null && page.hasCommand()) {
                Command command = page.getCommand();
                if (page.hasCommandListener()) {
                    CommandListener listener = page.getCommandListener();
                    // The listener runs only when the page has both a command and a listener, and
                    // it always runs before the page is rendered below.
                    listener.doCommand(command);
                }
            }
        } else {        //노드 아이디가 들어오지 않는경우
            if (debug) {
                System.out.println("MobilePageJsp: getting root menu page. page=" + page);//root는 계층의 가장 상위
            }
        }

        // setTelecom gets 1, 2 and 3 for the three carrier flags in the order they are tested, and
        // 0 for web; if no flag is set, the page's telecom is left unchanged.
        if (pi.isSKT()) {
            page.setTelecom(1);
            if (debug) {
                System.out.println("SKT " + pi.getPhoneNumber());
            }
        } else if (pi.isKTF()) {
            page.setTelecom(2);
            if (debug) {
                System.out.println("KTF " + pi.getPhoneNumber());
            }
        } else if (pi.isLGT()) {
            page.setTelecom(3);
            if (debug) {
                System.out.println("LGT " + pi.getPhoneNumber());
            }
        } else if (pi.isWeb()) {
            page.setTelecom(0);
            if (debug) {
                System.out.println("Web " + pi.getPhoneNumber());
            }
        }
        page.setPhoneInfo(pi);
        //모바일 페이지의 종류 wml, html등 string값
        String type = page.getContentType();

        System.out.println("MobilePageJsp: page type is " + type);

        // A content type that names no charset gets euc-kr appended, so "text/html" becomes
        // "text/html; charset=euc-kr"; the writer below encodes the body as MS949.
        response.setContentType(type.indexOf("charset") == -1 ? type + "; charset=euc-kr" : type);
        // Both headers tell clients and proxies not to cache, so each request renders the page
        // again.
        response.setHeader("Cache-Control", "no-cache, must-revalidate, no-store");
        response.setHeader("Pragma", "no-cache");
        PrintWriter out = null;
        try {
            out = new PrintWriter(new OutputStreamWriter(dout, "MS949"));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(MobilePageJsp.class.getName()).log(Level.SEVERE, null, ex);
        }
        String s = null;

        if (page.hasSql()) {
            Connection con = null;
            try {
                // The 5000L argument goes to the connection manager as is; a null connection is
                // only logged and is still passed to getPageString.
                con = DBConnectionManager.getInstance().getDefaultConnection(5000L);
                if (con == null) {
                    System.out.println("MobilePageJsp: con is null");
                }
                s = page.getPageString(serverConfig, con, request);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message becomes the page body, so the client still gets
                // some text instead of an empty response.
                s = e.getMessage();
            } finally {
                try {
                    // The finally block hands the connection back to the manager on success and on
                    // failure alike, even when it is null.
                    DBConnectionManager.getInstance().freeDefaultConnection(con);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            s = page.getPageString(serverConfig);
        }

        if (debug) {
            System.out.println("MobilePageJsp ========= string");
            System.out.println(s);
        }

        out.println(s);
        // flush pushes the buffered text into the ResponseUtil stream; the writer is not closed,
        // so the underlying stream stays open.
        out.flush();
    }       //process


}       //class
