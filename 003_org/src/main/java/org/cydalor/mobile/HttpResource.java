/*
 * Sends one HTTP/1.0 request over a raw socket and wraps the response in an HttpResult. The
 * constructor only stores the target. getHttpResult builds a query from the parameters, writes the
 * request and reads the response header up to the blank line. It then hands the still-open input
 * stream, positioned at the body, to HttpResult. Socket and streams stay open so the body can be
 * read, so close must be called once the body has been consumed.
 */
package org.cydalor.mobile;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Socket으로 Http 요청을 보내고 HttpResult 객체를 생성하는 클래스
 * <p/>
 * 
 */
public class HttpResource {
    public static boolean debug = false;
    private String host = null;
    private int port = 80;
    private String path = null;
    private String method = "GET";
    private Properties params = null;
    private Socket soc = null;
    private String charset = "Cp949";
    private InputStream in = null;
    private OutputStream out = null;

    public HttpResource(String host, int port, String method, String path, Properties params) throws IOException {
        this.host = null;
        this.port = 80;
        this.path = null;
        this.method = "GET";
        this.params = null;
        this.soc = null;
        this.charset = "Cp949";
        this.in = null;
        this.out = null;
        // A port of -1 falls back to 80.
        if (port == -1) {
            port = 80;
        }
        this.host = host;
        this.port = port;
        this.method = method;
        this.path = path;
        this.params = params;
    }
    
	/**
	 * Closes both streams and the socket, ignoring any exception, and skips whatever getHttpResult
	 * never opened.
	 */
	public void close(){
		if( in != null ){
			try{ in.close(); } catch(Exception e) {}
		}
		if( out != null ){
			try{ out.close(); } catch(Exception e) {}
		}
		if( soc != null ) {
			try{ soc.close(); } catch(Exception e) {}
		}
		
	}
	
	public HttpResult getHttpResult() throws IOException {
		String query = "";
    	// Keys go in as given, values are URL-encoded in Cp949, and each pair ends with '&', so
    	// name=java gives name=java&. params must not be null.
    	if( params.size() > 0 ) {
    		Enumeration en = params.keys();
    		while( en.hasMoreElements() ){
				String key = (String)en.nextElement();
				String value = params.getProperty(key);
		
				query += key + "=" + URLEncoder.encode(value, charset) + "&";
    		}
    	}

		soc = new Socket(host, port);
		
		out = soc.getOutputStream();

		String path_q = path;
		// For GET the query follows '?' in the request line. For POST it is sent as the body after
		// the headers, with its byte length as Content-Length.
		if( query != null && method.toUpperCase().equals("GET") ) {
			path_q += "?" + query;
		}
		String s = method + " " + path_q + " HTTP/1.0" + "\r\n";
		out.write(s.getBytes());
		s = "Host: " + host;
		// The port is added to the Host header only when it is not 80.
		if( port != 80 ) {
			s += ":" + port;
		}
		s += "\r\n";
		out.write(s.getBytes());
		if( method.toUpperCase().equals("POST") ) {
			s = "Content-Type: application/x-www-form-urlencoded\r\n";
			out.write(s.getBytes());
		}
		if( method.toUpperCase().equals("POST") ) {
			s = "Content-Length: " + query.getBytes().length + "\r\n";
			out.write(s.getBytes());
		}
		// Connection: close makes the server end the stream after the body, since no keep-alive
		// handling exists here.
		s = "Connection: close\r\n";
		out.write(s.getBytes());
		s = "User-Agent: Mozilla/4.0 (compatible; MSIE 5.0; Windows 98; DigExt)\r\n";
		out.write(s.getBytes());
		s = "\r\n";
		out.write(s.getBytes());
		
		if( method.toUpperCase().equals("POST") ) {
			// Content is query string.
			out.write(query.getBytes());
		}
		out.flush();
		
		in = soc.getInputStream();
	
		// Reads byte by byte up to the blank line that ends the header. Carriage returns are kept
		// in buf but not recorded in last, so \r\n\r\n ends the header just as \n\n does. Body
		// bytes stay unread in the stream.
		int i = -1;
		int last = -1;
		boolean header = true;

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		while( (i=in.read()) != -1 ){
			if( header == true ){
				if( i == '\n' && last == '\n' ){
					header = false;
					break;
				}

				if( i != '\r' ){
					last = i;
				}
				
				buf.write(i);
			}
		}

		s = new String(buf.toByteArray());
		if( debug ){
			System.out.println(s);
		}

		// Http/1.1 200 OK
		int index = s.indexOf(" ");
		// For HTTP/1.0 200 OK the spaces at 8 and 12 give code 200. The message is everything
		// after the second space, trimmed, later header lines included.
		int index2 = s.indexOf(" ", index+1);
		int code = Integer.parseInt(s.substring(index+1, index2).trim());
		String msg = s.substring(index2+1).trim();
	
		HttpResult result = new HttpResult(in, code, msg);

		return result;
	}

    /////////   for testing  /////////////

    public static void main(String[] args) throws Exception {
        // Test harness: it POSTs one parameter and copies an OK response body to test.out. It
        // ignores any failure and always closes the connection.
        debug = true;
    	Properties params = new Properties();
    	params.put("name", "java");

    	HttpResource http = new HttpResource("test-server.example", 80, "POST", "/test.jsp", params);
    	try{
			HttpResult result = http.getHttpResult();
	    	if( result.isOk() ){
	    		InputStream in = result.getInputStream();
	    		int b = -1;
	    		FileOutputStream fout = new FileOutputStream("test.out");
	    		while( (b=in.read()) != -1 ){
	    			fout.write(b);
	    		}
	    		fout.flush();
	    		fout.close();
	    	}
    	} catch(Exception e) {
		} finally {
	    	http.close();
		}
    }
}
