/*
 * Builds the HTTP response for a servlet running inside the gateway. Servlet code records status,
 * headers, cookies and a session id here, and body bytes go through one lazily created output
 * stream from ResponseUtil onto a buffered stream to the client. The status line and header block
 * are written directly only by the redirect path, which marks the headers as ended so they go out
 * once. Many servlet API calls are accepted but do nothing, and the URL encoding methods return
 * their input. The charset set by setContentType or setCharacterEncoding encodes the status line,
 * the header lines and writer output.
 */
package com.jallaria.uservletgate.server;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.cydalor.mobile.MobilePageOutput;
import org.cydalor.mobile.MobileResponse;

public class JallariaHttpServletResponse implements MobileResponse {
    public static boolean debug = false;

    private int status = 200;
    private String statusMessage = "OK";
    /**
     * Wraps the client stream with a 1024-byte buffer, so bytes reach the client only on flush or
     * when the buffer fills.
     */
    private BufferedOutputStream out_toClient = null;
    private int bufferSize = 1024;
    /**
     * Keyed by header name, so a second value for the same name replaces the first; headers are
     * written in the table's key enumeration order, not in the order they were added.
     */
    private Properties headers = new Properties();
    /**
     * Set once the header block has been written, and used to refuse a second block.
     */
    private boolean wasEndedHeader = false;
    private Vector cookies = new Vector();
    private String location = null;
    private String sessionId = null;
    private HttpSession session = null;
    private ResponseUtilOutputStream servletOutputStream = null;
    /**
     * Java charset name used by getBytes and the writer; setContentType can overwrite it.
     */
    private String charset = "UTF8";
    private JallariaPhoneInfo phoneInfo = null;
    private ServerConfig serverConfig = null;
    private WebHandler webHandler = null;

    public JallariaHttpServletResponse(WebHandler webHandler, ServerConfig serverConfig, OutputStream out_toClient) {
        if(debug)System.out.println("JallariaHttpServletResponse()");
        this.webHandler = webHandler;
        this.serverConfig = serverConfig;
        this.out_toClient = new BufferedOutputStream(out_toClient, bufferSize);
    }

    //implements MobileResponse

    public void setCharacterEncoding(String charset) {
        this.charset = charset;
    }

    public String getContentType() {
        return headers.getProperty("Content-Type");
    }

    public void setPhoneInfo(JallariaPhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public JallariaPhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    //sub method
    public MobilePageOutput getMobilePageOutput() {
        // Returns the same stream object as getOutputStream, so page output and servlet output
        // share one stream.
        return getResponseUtilOutputStream();
    }
    public ServletOutputStream getOutputStream(){
        return getResponseUtilOutputStream();
    }

    //sub method for implements MobilePageOutput
    private ResponseUtilOutputStream getResponseUtilOutputStream(){
        // Created on first use only, with phoneInfo and out_toClient passed in at that moment, so
        // setPhoneInfo must come before the first stream request for ResponseUtil to receive it.
        if(servletOutputStream == null){
            if(debug)System.out.println("JallariaHttpServletResponse: getOutputStream");
            ResponseUtil responseUtil = new ResponseUtil(this, webHandler, webHandler.getServletEngineManager(), phoneInfo, out_toClient);
            servletOutputStream = responseUtil.getOutputStream();
        }
        return servletOutputStream;
    }

    public void setSession(String sessionId, HttpSession session) {
        this.sessionId = sessionId;
        this.session = session;
        if(debug)System.out.println("JallariaHttpServletResponse: setSession: "+this.sessionId);
    }

    public void flushBuffer() throws IOException {
        out_toClient.flush();
    }

    public Properties getHeaders() {
        return headers;
    }

    void sendHeadersBlock_from_Redirect() throws IOException {
        // A second call only logs and returns, so status and headers reach the client at most once
        // per response.
        if(wasEndedHeader) {
            System.out.println("JallariaHttpServletReponse: sendEndHeader: header was alreay ended.");
            return;
        }
        if(debug)System.out.println("JallariaHttpServletResponse: sendEndHeader");
        wasEndedHeader = true;
        ServletEngineManager sman = (webHandler == null) ? null : webHandler.getServletEngineManager();
        // In client holding mode no status line is written here; the holding thread is told to
        // stop instead, and only the header lines follow.
        if(sman != null && sman.isClientHoldingMode()) { // client holding mode.
            webHandler.getClientHoldingModeThread().stopHolding();
        } else { // non-ClientHolding mode
            String status_line = "HTTP/1.0 "+status+" "+statusMessage+"\r\n";
            out_toClient.write(status_line.getBytes(charset));
        }
        Enumeration en = headers.keys();
        while(en.hasMoreElements()) {
            String key = (String)en.nextElement();
            String value = headers.getProperty(key);
            String s = key + ": " + value + "\r\n";
            out_toClient.write(s.getBytes(charset));
        }
        int cookie_size = cookies.size();
        for(int i = 0; i < cookie_size; i++) {
            Cookie cookie = (Cookie)cookies.elementAt(i);
            String name = cookie.getName();
            String value = cookie.getValue();
            String domain = cookie.getDomain();
            int sec = cookie.getMaxAge();
            String path = cookie.getPath();
            StringBuffer sb = new StringBuffer();
            sb.append("Set-Cookie: "+name+"="+value);
            if(domain != null && !domain.equals(""))sb.append(";domain="+domain);
            // A positive max age becomes an absolute Expires date: with maxAge 3600 the date is
            // now plus 3,600,000 ms, printed by Date.toString; zero or negative ages add no
            // Expires attribute.
            if(sec>0) {
                Date date = new Date(System.currentTimeMillis() + (sec*1000L));
                sb.append(";Expires="+date.toString());
            }
            if(path != null && !path.equals(""))sb.append(";path="+path);
            sb.append("\r\n");
            String s = sb.toString();
            out_toClient.write(s.getBytes());
        }
        // A session given to setSession is sent as its own session_id cookie with path /.
        if(sessionId != null) {
            String s = "Set-Cookie: session_id="+sessionId+"; path=/\r\n";
            out_toClient.write(s.getBytes());
        }
        if(location != null) {
            String s = "Location: "+location+"\r\n";
            out_toClient.write(s.getBytes());
        }
        // The empty line ends the header block, and the flush pushes it out of the buffer at once.
        out_toClient.write("\r\n".getBytes());
        out_toClient.flush();
    }

    boolean wasEndedHeader() {
        return wasEndedHeader;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public String getCharacterEncoding() {
        return charset;
    }

    public Locale getLocale(){
        return null;
    }

    /**
     * Each call builds a new PrintWriter over the shared stream, without auto flush, so the caller
     * must flush it; if the charset is not supported the exception is printed and null is
     * returned.
     */
    public PrintWriter getWriter() {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), charset));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return writer;
    }

    public boolean isCommitted(){
        return true;
    }
    public void reset(){
    }
    public void resetBuffer(){
    }
    public void setBufferSize(int size){
    }
    public void setLocale(Locale loc){
    }

    public void setContentLength(int len) {
        addHeader("Content-Length", String.valueOf(len));
    }

    /**
     * Stores the header, then, when a ';' is present, takes the text after the last '=' as the
     * charset: "text/html; charset=Shift_JIS" sets the charset to Shift_JIS, while "text/html"
     * leaves it unchanged.
     */
    public void setContentType(String type) {
        headers.put("Content-Type", type);
        int i = type.indexOf(";");
        if(i == -1)return;
        int equalsIndex = type.lastIndexOf("=");
        if(equalsIndex == -1) return;
        String cs = type.substring(equalsIndex+1).trim();
        setCharacterEncoding(cs);
    }

    public void addCookie(Cookie cookie) {
        cookies.addElement(cookie);
    }

    public void addDateHeader(String name, long date) {
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addIntHeader(String name, int value) {
        addHeader(name, String.valueOf(value));
    }

    public boolean containsHeader(String name) {
        return headers.containsKey(name);
    }

    public String encodeRedirectUrl(String url){
        return url;
    }
    public String encodeRedirectURL(String url){
        return url;
    }
    public String encodeUrl(String url){
        return url;
    }

    public String encodeURL(String url){
        return url;
    }

    public void sendError(int sc) {
    }

    public void sendError(int sc, String msg){
    }

    /**
     * Switches to status 307 with the given Location and sends the header block at once;
     * statusMessage keeps its current value, and any write failure is printed, not thrown.
     */
    public void sendRedirect(String location) {
        status = 307;
        this.location = location;
        try{
            System.out.println("sendRedirect: sendEndHeader: "+location);
            sendHeadersBlock_from_Redirect();
        } catch(Exception e) { e.printStackTrace(); }
    }

    public void setDateHeader(String name, long date){
    }
    public void setHeader(String name, String value) {
        addHeader(name, value);
    }

    public void setIntHeader(String name, int value) {
        addIntHeader(name, value);
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public void setStatus(int status, String statusMessage) {
        this.status = status;
        this.statusMessage = statusMessage;
    }

    //implement MobileResponse
    public boolean hasAutoSession() {
        // True once setSession has supplied a non-null id.
        if(sessionId == null) return false;
        else return true;
    }

    public String getAutoSessionId() {
        return sessionId;
    }
}
