/*
 * Talks HTTP/1.0 over raw plain or TLS sockets, writing the request line and headers itself and
 * reading the response header byte by byte up to the first blank line. Each request sends cookies
 * from one jar shared by all calls on the instance, and each Set-Cookie received is added back to
 * that jar, tagged with the sending host. The multipart path reads the whole response into memory
 * and follows a Location header; getHttpResponse stops after the header and hands the rest of the
 * socket stream to an HttpResponse. The public helpers choose the target, encode parameters and
 * decode bytes around these paths.
 */
package com.jallaria.httpagent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class MyHttpClient {
	/**
	 * Shared by all instances; when true, requests, response headers and bodies are echoed to
	 * standard output.
	 */
	public static boolean debug = false;
	private int debug_count = 0;
	private String host = null;
	/**
	 * Default target for the methods that take only a path; the value 80 also means the Host
	 * header is written without a port.
	 */
	private int port = 80;
	/**
	 * Cookie jar of Cookie objects in arrival order; response parsing appends to it and every
	 * request builder reads it, so all calls on one instance share one session.
	 */
	private Vector cookies = new Vector();
	/**
	 * When null, getQueryString uses the one-argument URLEncoder.encode, which encodes with the
	 * platform default charset.
	 */
	private String urlEncoderCharset = null;
	/**
	 * Handed to each HttpResponse before header parsing; a charset= in the response Content-Type
	 * replaces it.
	 */
	private String serverCharset = null;
	/**
	 * Leaves host null, so only the calls that take their own host or a full URL have a target.
	 */
	public MyHttpClient() {
		
	}
	public MyHttpClient(String host) {
		this.host = host;
	}
	public MyHttpClient(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Reads the reader from getReaderFromUrl one char at a time until end of stream and then
	 * closes it; the caller headers are sent with the GET.
	 */
	public String getHtmlWithHeaders(String url, Properties headers) throws Exception {
		Reader r = getReaderFromUrl(url, headers);
		BufferedReader in = new BufferedReader(r);
		
		StringBuffer sb = new StringBuffer();
		int i;
		while ((i = in.read()) != -1) {
			sb.append((char) i);
		}
		in.close();
		String s = sb.toString();
		return s;
	}
	
	public void setServerCharset(String charset) {
		this.serverCharset = charset;
	}
	public String getServerCharset() {
		return this.serverCharset;
	}
	public boolean hasServerCharset() {
		return this.serverCharset != null;
	}
	
	public void setUrlEncoderCharset(String charset) {
		this.urlEncoderCharset = charset;
	}
	public String getUrlEncoderCharset() {
		return this.urlEncoderCharset;
	}
	public boolean hasUrlEncoderCharset() {
		return this.urlEncoderCharset != null;
	}
	public String getHost() {
		return this.host;
	}
	/**
	 * Scans from the end, so when several jsessionid cookies exist (for example for different
	 * hosts) the one added last is returned; the name match ignores case.
	 */
	public Cookie getSessionCookie() {
		int size = cookies.size();
		for (int i = size - 1; i >= 0; i--) {
			Cookie cookie = (Cookie) cookies.elementAt(i);
			String key = cookie.getKey();
			if (key.toLowerCase().equals("jsessionid")) {
				return cookie;
			}
		}
		return null;
	}
	/**
	 * Walks backwards so that removing element i does not shift entries not yet visited; only
	 * jsessionid in any case and the three exact ASP names listed are dropped.
	 */
	public void clearSession() {
		int size = cookies.size();
		for (int i = size - 1; i >= 0; i--) {
			Cookie cookie = (Cookie) cookies.elementAt(i);
			String key = cookie.getKey();
			if (key.toLowerCase().equals("jsessionid")) {
				System.out.println("session removed : " + cookie);
				cookies.remove(i);
			} else if (key.equals("ASPSESSIONIDSCBAQDAT")) {
				System.out.println("session removed : " + cookie);
				cookies.remove(i);
			} else if (key.equals("ASPSESSIONIDSAABRCAT")) {
				System.out.println("session removed : " + cookie);
				cookies.remove(i);
			} else if (key.equals("ASPSESSIONIDQCADTBBS")) {
				System.out.println("session removed : " + cookie);
				cookies.remove(i);
			}
		}
	}
	public boolean hasCookies() {
		int size = cookies.size();
		if (size > 0) {
			return true;
		}
		return false;
	}
	public int getCookieSize() {
		return cookies.size();
	}
	public Cookie[] getCookies() {
		int size = cookies.size();
		Cookie[] list = new Cookie[size];
		for (int i = 0; i < size; i++) {
			list[i] = (Cookie) cookies.elementAt(i);	
		}
		return list;
	}
	public Cookie getCookie(int index) {
		return (Cookie) cookies.elementAt(index);
	}
	/**
	 * Removes at most one earlier cookie with the same name and host (two null hosts count as
	 * equal) and then appends the new one, so an updated cookie moves to the end of the jar.
	 */
	public void addCookie(Cookie cookie) {
		int size = cookies.size();
		for (int i = 0; i < size; i++) {
			Cookie c = (Cookie) cookies.elementAt(i);
			String key = c.getKey();
			if (key.equals(cookie.getKey()) && Objects.equals(c.host, cookie.host)) {
				cookies.remove(i);
				break;
			}
		}
		cookies.add(cookie);
	}
	/**
	 * Sends the encoded properties as a form-urlencoded POST to the default host and decodes the
	 * body with the Content-Type charset.
	 */
	public String getHtmlByPost(String path, Properties p) throws Exception {
		String s = requestString("POST", path, p);
		if (debug) System.out.println(s);	
		return s;
	}
	/**
	 * For GET the encoded properties end up after '?' in the request line rather than in a body.
	 */
	public String getHtmlByGet(String path, Properties p) throws Exception {
		String s = requestString("GET", path, p);
		if (debug) System.out.println(s);
		return s;
	}
	/**
	 * Takes everything after the first '=' once the Content-Type contains a ';', so "text/html;
	 * charset=euc-kr" gives "euc-kr"; a value starting with "ks" in any case, such as
	 * "ks_c_5601-1987", is mapped to MS949. A type with no ';' gives null, and callers then decode
	 * with the platform default.
	 */
	private String getCharset(HttpResponse res) {
		String h = res.getHeader("Content-Type");
		String charset = null;
		if (h != null) {
			if (h.indexOf(";") != -1) {
				charset = h.substring(h.indexOf("=") + 1).trim();
				if (charset.toLowerCase().startsWith("ks")) {
					charset = "MS949";
				}
			}
		}
		return charset;
	}
	/**
	 * Plain GET of a path on the default host with no query; the body is decoded the same way
	 * requestString does.
	 */
	public String getHtmlByGet(String path) throws Exception {
		HttpResponse res = getHttpResponse(false, path);
		byte[] buf = res.getBodyBytes();
		String charset = getCharset(res);
		String s = null;
		if (charset == null) {
			s = new String(buf);
		} else {
			s = new String(buf, charset);
		}
		if (debug) System.out.println(s);
		return s;
	}
	/**
	 * Decodes with the platform default charset and ignores any charset in the response.
	 */
	public String getStringByUrl(String url) throws Exception {
		String s = new String(getBytesByUrl(url));
		return s;
	}
	public byte[] getBytesByUrl(String path) throws Exception {
		// if path contains host name, get the host name from path
		// and use it			
		if (path.toLowerCase().trim().startsWith("http://")) {
			String targetHost = null;
			int targetPort = 80;
			String requestPath = "/";
			
			int i = path.indexOf("/", 7);
			if (i == -1) {
				targetHost = path.substring(7);
				if (targetHost.indexOf(":") != -1) {
					targetPort = Integer.parseInt(targetHost.substring(targetHost.indexOf(":") + 1));
					targetHost = targetHost.substring(0, targetHost.indexOf(":"));
				}
			} else {
				targetHost = path.substring(7, i);
				// The colon is searched only before the first slash after the scheme, so a colon
				// inside the path is never taken for a port separator.
				int semi = path.substring(0, i).indexOf(":", 7);
				if (semi == -1) {
					targetPort = 80;
				} else {
					targetPort = 80;
					try {
						targetPort = Integer.parseInt(path.substring(semi+1, i));
					} catch (Exception e) {
						System.out.println("MyHttpClient: getBytesByGet: path=" + path);
						throw e;
					}
					
					targetPort = Integer.parseInt(path.substring(semi+1, i));
				}
				if (targetHost.indexOf(":") != -1) {
					targetHost = targetHost.substring(0, targetHost.indexOf(":"));
				}
				requestPath = path.substring(i);
			}
			
			// An empty query makes requestBytes send a bare GET line with no '?'.
			String q = "";
			return requestBytes(targetHost, targetPort, "GET", requestPath, q);
		}
		
		String q = "";
		return requestBytes(host, port, "GET", path, q);
	}
	public String getHtmlByMultipart(String path, String boundary, byte[] body, String referer)
		throws Exception {
		// Referer is the only caller header here, so the default User-Agent is still added by
		// requestBytesByMultipart.
		Properties heads = new Properties();
		heads.put("Referer", referer);
		byte[] buf = requestBytesByMultipart(false, host, port, path, boundary, body, heads);
		return new String(buf);
	}
	
	public String getHtmlByMultipartWithUa(String path, String boundary, byte[] body, String userAgent)
		throws Exception {
		Properties heads = new Properties();
		heads.put("User-Agent", userAgent);
		byte[] buf = requestBytesByMultipart(false, host, port, path, boundary, body, heads);
		return new String(buf);
	}
		
	/**
	 * Targets the given ip and port instead of the default host; the cookie jar is still the
	 * instance's.
	 */
	public String getHtmlByMultipartWithUa(String ip, int port, String path, String boundary, byte[] body, String ua)
		throws Exception	{
		Properties p = new Properties();
		p.put("User-Agent", ua);
		byte[] buf = requestBytesByMultipart(false, ip, port, path, boundary, body, p);
		return new String(buf);
	}
	
	public String getHtmlByMultipart(String ip, int port, String path, String boundary, byte[] body)
		throws Exception
	{
		byte[] buf = requestBytesByMultipart(false, ip, port, path, boundary, body, null);
		return new String(buf);
	}
	

	/**
	 * Builds the header block in memory, writes it and then the body, and reads the response until
	 * the server closes the connection, which the Connection: close header asks for. Unlike
	 * getHttpResponse, the whole body is buffered here and a Location header is followed before
	 * returning. Returns null when the first line of the response header is blank.
	 */
	byte[] requestBytesByMultipart(boolean isSSL, String targetHost, int targetPort, String action, String boundary, byte[] body, Properties upheads) throws Exception {
		Socket socket = null;
		
		if (isSSL) {
			socket = getSSLSocket(targetHost, targetPort);
		} else {
			socket = getSocket(targetHost, targetPort);
		}
		
		BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		
		String text = null;
		
		text = "POST " + action + " HTTP/1.0\r\n";
		if (debug) System.out.println(text);
		buffer.write(text.getBytes());
		
		// The port is left out of the Host header only for 80; 443 or any other port is written as
		// host:port.
		if (targetPort == 80) {
			text = "Host: " + targetHost + "\r\n";
		} else {
			text = "Host: " + targetHost + ":" + targetPort + "\r\n";
		}
		buffer.write(text.getBytes());
		// Caller headers come before the fixed ones, in whatever order the Properties keys
		// enumerate.
		if (upheads != null) {
			Enumeration en = upheads.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				String value = upheads.getProperty(key);
				text = key + ": " + value + "\r\n";
				buffer.write(text.getBytes());
			}
		}
		
		
		text = "Accept: */*\r\n";
		buffer.write(text.getBytes());
		
		text = "Accept-Language: ko\r\n";
		buffer.write(text.getBytes());
		text = "Accept-Encoding: identity\r\n";
		buffer.write(text.getBytes());
		
		text = "Cache-Control: no-cache\r\n";
		buffer.write(text.getBytes());
		
		// The default User-Agent is written only when the caller gave none, so the header never
		// appears twice on this path.
		if (upheads == null) {
			text = "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)\r\n";
			buffer.write(text.getBytes());
		}
		if (upheads != null && !upheads.containsKey("User-Agent")) {
			text = "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)\r\n";
			buffer.write(text.getBytes());
		}
			
		text = "Connection: close\r\n";
		buffer.write(text.getBytes());
		
		if (hasCookies()) {
			int size = getCookieSize();
			StringBuffer sb = new StringBuffer();
			sb.append("Cookie: ");
			for (int i = 0; i < size; i++) {
				Cookie cookie = getCookie(i);
				// Cookies tagged with another host are skipped and untagged ones go to every host;
				// names starting with the two cookie_remember prefixes are never sent on this
				// path.
				if (cookie.host != null && !cookie.host.equals(targetHost)) continue;
				String name = cookie.getKey();
				String value = cookie.getValue();
				if (name.startsWith("cookie_remember_id") ||
					name.startsWith("cookie_remember_passwd")) {
					continue;
				}
				sb.append(name + "=" + value + "; ");
			}
			sb.append("\r\n");
			text = sb.toString();
			buffer.write(text.getBytes());
		}
		
		text = "Content-Type: multipart/form-data; boundary=" + boundary + "\r\n";
		buffer.write(text.getBytes());
		
		// The length is that of the prebuilt multipart body, whose part separators must use the
		// same boundary as the Content-Type line above.
		text = "Content-Length: " + body.length + "\r\n";
		buffer.write(text.getBytes());
		
		buffer.write("\r\n".getBytes());
		buffer.flush();
		buffer.close();
		
		if (debug) System.out.print(new String(buffer.toByteArray()));
		out.write(buffer.toByteArray());
		
		if (debug) System.out.print(new String(body));
		
		out.write(body);
		out.flush();
				
		Properties response_heads = new Properties();	
		
		InputStream in = new BufferedInputStream(socket.getInputStream());	
		
		String length_head = null;
		String content_type = "";
		int ch = -1;
		// Set by a '\n' and cleared by any byte other than '\r', so two line feeds separated only
		// by carriage returns end the header, for both "\r\n\r\n" and "\n\n".
		boolean lastenter = false;
		
		ByteArrayOutputStream headBuffer = new ByteArrayOutputStream();
		ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
		
		boolean head = true;
		String res_code = null;
		while((ch = in.read()) != -1) {
			if (head) {
				headBuffer.write(ch);
				if (ch == '\n') {
					if (lastenter) {
						if (debug) System.out.println("header end");
						head = false;
						headBuffer.flush();
						headBuffer.close();
						String headContent = new String(headBuffer.toByteArray());
						
						// Re-reads the collected header bytes as lines, decoded with the platform
						// default charset.
						BufferedReader headReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headBuffer.toByteArray())));	
						String line = headReader.readLine();
						if (debug) System.out.println("1 line=" + line);
						if (line == null || line.trim().equals("")) {
							System.out.println(" two enter hacking");
							return null;
						}
						// For "HTTP/1.0 200 OK" the spaces sit at 8 and 12, giving the code "200".
						int index = line.indexOf(" ");
						int index2 = line.indexOf(" ", index + 1);
						if (index != index2) {
							res_code = line.substring(index + 1, index2);
							if (debug) System.out.println("res code=" + res_code);					
						}
						// Header names are stored lowercased, which is why the redirect check
						// below looks up "location".
						while ((text = headReader.readLine()) != null) {
							if (debug) System.out.println(text);

							if (text.equals("")) {
								break;
							}
		
				
							String lowerLine = text.toLowerCase();
							int colonIndex = text.indexOf(":");
				
							String key = null;
							String value = null;
				
							if (colonIndex != -1) {
								key = text.substring(0, colonIndex).trim();
								value = text.substring(colonIndex+1).trim();
								response_heads.put(key.toLowerCase(), value);
							}
				
							if (lowerLine.startsWith("content-length:")) {
								length_head = text.substring(15).trim();
							} else if (lowerLine.startsWith("content-type:")) {
								content_type = text.substring(13).trim();
							} else if (lowerLine.startsWith("set-cookie:")) {
								// Keeps only the name=value pair before the first ';':
								// "JSESSIONID=abc; Path=/" gives eq_index 10 and sp 14, so name
								// JSESSIONID and value abc; Path, Expires and other attributes are
								// dropped.
								int sp = value.indexOf(";");
								int eq_index = value.indexOf("=");
								String cookie_name = null;
								String cookie_value = null;
								if (sp == -1) {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1).trim();
								} else {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1, sp).trim();
								}
								Cookie cookie = new Cookie(cookie_name, cookie_value);
								// Tagging with the responding host limits which later requests
								// send this cookie.
								cookie.host = targetHost;
								if (debug) {
									System.out.println("cookie: " + cookie_name + "=" + cookie_value);
								}
								addCookie(cookie);						
							}
						}
						// After the header is parsed, continue keeps this final line feed out of
						// the body, and every later byte goes to bodyBuffer.
						continue;
					} else {
						lastenter = true;
					}
				} else if (ch == '\r') {
					continue;
				} else {
					lastenter = false;
				}
			} else {			
				bodyBuffer.write(ch);
			}
		}	
		bodyBuffer.flush();
		bodyBuffer.close();
		
			
		// Streams and socket are closed before any redirect, so a follow-up request opens a new
		// connection.
		out.close();
		in.close();
		socket.close();
				
		if (res_code != null) {
			// A 404 becomes a FileNotFoundException carrying the target as a URL; no other status
			// code is checked.
			if (res_code.equals("404")) {
				String msg = "http://" + targetHost + ":" + targetPort  + action;
				throw new FileNotFoundException(msg);		
			}
		}
		byte[] buf = null;
		// Relative locations are resolved against the directory of action: "/board/write.do" with
		// "list.do" gives "/board/list.do", and "/upload" with "done" gives "/done" because index
		// 0 yields the base "/".
		if (response_heads.containsKey("location")) {
			int index = action.lastIndexOf("/");
			String basecode = null;
			if (index == 0) {
				basecode = "/";
			} else {
				basecode = action.substring(0, action.lastIndexOf("/") + 1);
			}
			String location = response_heads.getProperty("location");
			if (location.startsWith("http") || location.startsWith("/")) {
				
			} else {
				location = basecode + location;
			}
			// Locations starting with http go through getBytesByUrl; all others are fetched with
			// GET on the same host and port.
			if (location.startsWith("http")) {
				buf = getBytesByUrl(location);
			} else {
				buf = requestBytes(targetHost, targetPort, "GET", location, "");
			}
		} else {
			buf = bodyBuffer.toByteArray();
		}
		return buf;
	}	
	
	/**
	 * Same request as getHtmlByPost with properties, without the debug echo.
	 */
	public String loginPost(String action, Properties p) throws Exception {
		return requestString("POST", action, p);
	}
	
	
	/**
	 * Converts the query to bytes with the platform default charset and sends them as
	 * form-urlencoded; for GET they follow '?' in the request line.
	 */
	byte[] requestBytes(String targetHost, int targetPort, String method, String action, String query) throws Exception {
		byte[] q = query.getBytes();
		return requestBytes(targetHost, targetPort, method, action, "application/x-www-form-urlencoded", q);
	}
	/**
	 * Always a plain socket and GET; the query bytes are appended after '?' in the request line,
	 * and a 404 throws FileNotFoundException.
	 */
	public byte[] getBytesByUrl(String url, byte[] query) 
		throws MalformedURLException, Exception {
		IpPortPath ipp = new IpPortPath(url);
		return requestBytes(ipp.getIp(), ipp.getPort(), "GET", ipp.getPath(), "", query);
	}
	
	/**
	 * The query must already be URL-encoded, since it is posted unchanged.
	 */
	public String getHtmlByPost(String action, String query) throws Exception {
		byte[] buf = requestBytes(host, port, "POST", action, query);
		return new String(buf);
	}	
	/**
	 * Defaults the content type to application/octet-stream for raw byte bodies.
	 */
	public byte[] getBytesByPost(String action, byte[] query) throws Exception {
		return getBytesByPost(action, "application/octet-stream", query);
	}
	public byte[] getBytesByPost(String action, String contentType, byte[] query) throws Exception {
		return requestBytes(host, port, "POST", action, contentType, query);
	}
	
	String requestString(String method, String action, Properties p) 
		throws Exception {
		// Values are URL-encoded to ASCII, so the UTF-8 conversion only changes non-ASCII
		// characters in the keys, which getQueryString does not encode.
		byte[] q = getQueryString(p).getBytes("UTF-8");
		HttpResponse res = getHttpResponse(false, method, action, "application/x-www-form-urlencoded", q);
		byte[] buf = res.getBodyBytes();
		String charset = getCharset(res);
		String s = null;
		if (charset == null) {
			s = new String(buf);
		} else {
			s = new String(buf, charset);
		}
		if (debug) System.out.println(s);
		return s;
	}	
	
	/**
	 * Posts to an explicit ip and port and decodes with the platform default charset, ignoring the
	 * response Content-Type.
	 */
	public String getHtmlByPost(String ip, int port, String action, Properties p) throws Exception {
		String query = getQueryString(p);
		byte[] buf = requestBytes(ip, port, "POST", action, query);
		String s = new String(buf);
		return s;
	}

	/**
	 * Joins key=value pairs with '&', URL-encoding only the values; a=1 and b="x y" give
	 * "a=1&b=x+y" or "b=x+y&a=1", since Properties has no fixed key order. A null map gives "".
	 */
	public String getQueryString(Properties p) throws UnsupportedEncodingException {
		if (p == null) return "";
		StringBuffer sb = new StringBuffer();
		Enumeration en = p.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			String value = p.getProperty(key);
			// A null value is only logged here and is still passed to the encoder below.
			if (value == null) {
				System.out.println("queryString value is null for key=" + key);
			}
			if (hasUrlEncoderCharset()) {
				sb.append(key + "=" + URLEncoder.encode(value, urlEncoderCharset) + "&");
			} else {
				sb.append(key + "=" + URLEncoder.encode(value) + "&");
			}
		}
		String query = sb.toString();
		// Every pair adds a trailing '&', so the last one is cut off; an empty map stays "".
		if (query.endsWith("&")) {
			query = query.substring(0, query.length() - 1);
		}
		return query;
	}
	/**
	 * Matches only the name's ending, in any case, so "photo.JPG" and "a.jpeg" give image/jpeg;
	 * any other ending falls back to application/octet-stream.
	 */
	String getContentType(File f) {
		String s = f.toString();
		s = s.toLowerCase();
		if (s.endsWith("jpg") || s.endsWith("jpeg")) {
			return "image/jpeg";
		}
		if (s.endsWith("gif")) {
			return "image/gif";
		}
		if (s.endsWith("png")) {
			return "image/png";
		}
		return "application/octet-stream";
	}
	

	public String getStringFromUrl(String url) throws Exception {
		URL u = new URL(url);
		String protocol = u.getProtocol().toLowerCase();

		String targetHost = u.getHost();
		int targetPort = u.getPort();

		boolean isSSL = false;
		if (protocol.equals("https")) {
			isSSL = true;
		}

		if (targetPort	== -1) {
			if (protocol.equals("http")) {
				targetPort = 80;
			} else if (protocol.equals("https")) {
				targetPort = 443;
			}
		}

		int q_i = url.indexOf("?");
		byte[] q = null;
		String query = u.getQuery();
		if (query != null && !query.equals("")) {
			q = query.getBytes();
		}
		String action = u.getPath();;
		if (action == null || action.equals("")) {
			action = "/";
		}

		// The cast selects the overload that takes no caller headers.
		HttpResponse res = getHttpResponse(isSSL, targetHost, targetPort, "GET", action, (String) null, q);
		String s = res.getBodyString();
		return s;
	}
	/**
	 * Same URL splitting as getStringFromUrl, but the caller headers go into the GET and the
	 * response is returned with its body still unread.
	 */
	public HttpResponse getHttpResponseFromUrl(String url, Properties headers) throws Exception {
		URL u = new URL(url);
		String protocol = u.getProtocol().toLowerCase();

		String targetHost = u.getHost();
		int targetPort = u.getPort();
		boolean isSSL = false;
		if (protocol.equals("https")) {
			isSSL = true;
		}

		// Only http and https get a default port; any other scheme with no explicit port keeps -1.
		if (targetPort	== -1) {
			if (protocol.equals("http")) {
				targetPort = 80;
			} else if (protocol.equals("https")) {
				targetPort = 443;
			}
		}

		int q_i = url.indexOf("?");
		byte[] q = null;
		String query = u.getQuery();
		if (query != null && !query.equals("")) {
			q = query.getBytes();
		}
		String action = u.getPath();;
		if (action == null || action.equals("")) {
			action = "/";
		}

		HttpResponse res = getHttpResponse(isSSL, targetHost, targetPort, "GET", action, headers, (String) null, q);
		return res;
	}
	public Reader getReaderFromUrl(String url, Properties headers) throws Exception {
		HttpResponse res = getHttpResponseFromUrl(url, headers);
		Reader r = res.getReader();
		return r;
	}
	public Reader getReaderFromUrl(String url) throws Exception {
		HttpResponse res = getHttpResponseFromUrl(url, null);
		Reader r = res.getReader();
		return r;
	}
	public InputStream getInputStreamFromUrl(String url) throws Exception {
		return getInputStreamFromUrl(url, (Properties) null);
	}
	/**
	 * Only 404 is turned into an exception; for any other code the response's stream is returned
	 * with the header already consumed.
	 */
	public InputStream getInputStreamFromUrl(String url, Properties headers) throws Exception {
		HttpResponse res = getHttpResponseFromUrl(url, headers);
		
		int res_code = res.getResponseCode();
		if (res_code == 404) {
			String msg = "File not found : " + url;
			throw new FileNotFoundException(msg);
		}
		
		InputStream in = res.getInputStream();
		return in;
	}

	/**
	 * Makes one plain request, throws on 404, and follows at most one Location header before
	 * reading the full body. A relative location is resolved against the directory of action and
	 * fetched with GET on the same host and port; one starting with http goes through
	 * getHttpResponseFromUrl, which takes scheme, host and port from it.
	 */
	private byte[] requestBytes(String targetHost, int targetPort, String method, String action, String contentType, byte[] body) throws Exception {
		HttpResponse res = getHttpResponse(false, targetHost, targetPort, method, action, contentType, body);
		int res_code = res.getResponseCode();
		
		if (res_code == 404) {
			String msg = "http://" + targetHost + ":" + targetPort  + action;
			throw new FileNotFoundException(msg);		
		}
		if (res.containsHeader("location")) {
			int index = action.lastIndexOf("/");
				String basecode = null;
				if (index == 0) {
					basecode = "/";
				} else {
					basecode = action.substring(0, action.lastIndexOf("/") + 1);
				}
				boolean isSSL = false;
				String location = res.getHeader("location");
				if (location.startsWith("https")) {
					isSSL = true;
				} else if (location.startsWith("http") || location.startsWith("/")) {
				} else {
					location = basecode + location;
				}
				if (location.startsWith("http")) {
					res = getHttpResponseFromUrl(location, null);
				} else {
					res = getHttpResponse(isSSL, targetHost, targetPort, "GET", location, (String) null, null);
				}
		}

		byte[] buf = res.getBodyBytes();
		return buf;
	}	
	/**
	 * GET on the default host and port with no body.
	 */
	public HttpResponse getHttpResponse(boolean isSSL, String path) throws Exception {
		return getHttpResponse(isSSL, "GET", path, (String) null, null);
	}
	public HttpResponse getHttpResponse(boolean isSSL, String method, String action, String contentType, byte[] body) throws Exception {
		return getHttpResponse(isSSL, this.host, this.port, method, action, contentType, body);
	}

	public String getStringByPost(String action, HeaderPairs headerPairs, byte[] postBodyBytes) throws Exception {
		HttpResponse res = getHttpResponseByPost(false, action, headerPairs, postBodyBytes);
		return res.getBodyString();
	}
	public HttpResponse getHttpResponseByPost(String action, HeaderPairs headerPairs, byte[] postBodyBytes) throws Exception {
		return getHttpResponseByPost(false, action, headerPairs, postBodyBytes);
	}
	/**
	 * Connects to the instance's host and port, writes cookies and the caller's header bytes, then
	 * Content-Length and the body. No Content-Type is written here, so it has to come through
	 * headerPairs; headerPairs and postBodyBytes are both read without a null check. Only the
	 * response header is parsed.
	 */
	public HttpResponse getHttpResponseByPost(boolean isSSL, String action, HeaderPairs headerPairs, byte[] postBodyBytes) throws Exception {
		String targetHost = this.host;
		int targetPort = this.port;
		String method = "POST";
		byte[] body = postBodyBytes;
		
		HttpResponse res = new HttpResponse();
		res.setCharset(serverCharset);
		Socket socket = null;
		if (isSSL) socket = getSSLSocket(host, port);
		else	socket = getSocket(host, port);
		BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		String text = null;
		if (method.equals("GET")) {
			if (body == null || body.length == 0) {
				text = "GET " + action + " HTTP/1.0\r\n";	
			} else {
				text = "GET " + action  + "?" + new String(body) + " HTTP/1.0\r\n";						
			}
		} else if (method.equals("POST")) {
			text = "POST " + action + " HTTP/1.0\r\n";
		}
		buffer.write(text.getBytes());
		if (targetPort == 80) {
			text = "Host: " + targetHost + "\r\n";	
		} else {
			text = "Host: " + targetHost + ":" + targetPort  + "\r\n";			
		}
		buffer.write(text.getBytes());

		text = "Connection: close\r\n";
		buffer.write(text.getBytes());
		if (this.hasCookies()) {
			int size = this.getCookieSize();
			StringBuffer sb = new StringBuffer();
			sb.append("Cookie: ");
			for (int i = 0; i < size; i++) {
				Cookie cookie = this.getCookie(i);
				// Only cookies tagged with this host or with no host are sent; unlike the
				// multipart path, the cookie_remember names are not filtered out.
				if (cookie.host != null && !cookie.host.equals(targetHost)) continue;
				String name = cookie.getKey();
				String value = cookie.getValue();
				sb.append(name + "=" + value + "; ");
			}
			sb.append("\r\n");
			text = sb.toString();
			buffer.write(text.getBytes());
		}
		// The caller's header bytes are written as given, after the cookies and before
		// Content-Length and the blank line.
		buffer.write(headerPairs.getHeaderPairsBytes());
		
		if (method.equals("GET")) {
			buffer.write("\r\n".getBytes());
		} else if (method.equals("POST")) {
			text = "Content-Length: " + body.length  + "\r\n";
			buffer.write(text.getBytes());
			buffer.write("\r\n".getBytes());
			if (debug) System.out.println("POST " + new String(body));
			buffer.write(body);
		}
		buffer.flush();
		buffer.close();

		byte[] requestData = buffer.toByteArray();
		out.write(requestData);
		out.flush();

		Properties response_heads = new Properties();
		// The socket goes into the body stream together with its input and is not closed here, so
		// the connection stays open after this method returns.
		InputStream in = new BodyInputStream(socket.getInputStream(), socket);
		String length_head = null;
		String content_type = "";
		int ch = -1;
		boolean lastenter = false;
		
		ByteArrayOutputStream headBuffer = new ByteArrayOutputStream();
		
		boolean head = true;
		String res_code = null;
		// read only the header; the body is left in the stream for the response
		while((ch = in.read()) != -1) {
			if (head) {
				headBuffer.write(ch);
				if (ch == '\n') {
					if (lastenter) {
						if (debug) System.out.println("header end");
						head = false;
						headBuffer.flush();
						headBuffer.close();
						String headContent = new String(headBuffer.toByteArray());
						
						BufferedReader headReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headBuffer.toByteArray())));	
						String line = headReader.readLine();
						if (debug) System.out.println("1 line=" + line);
						if (line == null || line.trim().equals("")) {
							System.out.println(" two enter hacking");
							return null;
						}
						int index = line.indexOf(" ");
						int index2 = line.indexOf(" ", index + 1);
						if (index != index2) {
							res_code = line.substring(index + 1, index2);
							res.setResponseCode(Integer.parseInt(res_code));
							if (debug) System.out.println("res code=" + res_code);					
						}
						while ((text = headReader.readLine()) != null) {
							if (debug) System.out.println("HEAD: " + text);

							if (text.equals("")) {
								break;
							}
		
				
							String lowerLine = text.toLowerCase();
							int colonIndex = text.indexOf(":");
				
							String key = null;
							String value = null;
				
							if (colonIndex != -1) {
								key = text.substring(0, colonIndex).trim();
								value = text.substring(colonIndex+1).trim();
								response_heads.put(key.toLowerCase(), value);
							}
				
							if (lowerLine.startsWith("content-length:")) {
								length_head = text.substring(15).trim();
							} else if (lowerLine.startsWith("content-type:")) {
								content_type = text.substring(13).trim();
								// For "text/html; charset=UTF-8" k is 11 and the text after
								// "charset=", "UTF-8", becomes the response charset in place of
								// serverCharset.
								int k = content_type.toLowerCase().indexOf("charset=");
								if (k != -1) {
									String charset = content_type.substring(k+8);
									res.setCharset(charset);
								}
							} else if (lowerLine.startsWith("set-cookie:")) {
								int sp = value.indexOf(";");
								int eq_index = value.indexOf("=");
								String cookie_name = null;
								String cookie_value = null;
								if (sp == -1) {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1).trim();
								} else {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1, sp).trim();
								}
								Cookie cookie = new Cookie(cookie_name, cookie_value);
								cookie.host = targetHost;
								if (debug) {
									System.out.println("cookie: " + cookie_name + "=" + cookie_value);
								}
								addCookie(cookie);						
							}
						}
						break;
					} else {
						lastenter = true;
					}
				} else if (ch == '\r') {
					continue;
				} else {
					lastenter = false;
				}
			}
		}	
		
		res.setHeaders(response_heads);
		res.setBodyInputStream(in);
		// a post body starting with 'R' gets a UTF-8 response
		if (postBodyBytes != null && postBodyBytes.length > 0 && postBodyBytes[0] == (byte) 'R') {
			res.setCharset("UTF-8");
		}

		// Gives the response a copy of the jar as an array, including cookies just set by this
		// response.
		res.setCookies(this.getCookies());

		return res;
	}



    /**
     * Returns the body stream of the POST described by postInfo, header already consumed.
     */
    public InputStream getInputStream(PostInfo postInfo) throws Exception {
        HttpResponse res = getHttpResponse(postInfo);
        return res.getInputStream();
    }
    /**
     * Always a plain socket; host, port, action, headers, content type and body all come from
     * postInfo.
     */
    public HttpResponse getHttpResponse(PostInfo postInfo) throws Exception {
        HttpResponse res = getHttpResponse(false, postInfo.getHost(), postInfo.getPort(), "POST", postInfo.getAction(), postInfo.getHeaders(), postInfo.getContentType(), postInfo.getPostBody());
        return res;
    }


	public HttpResponse getHttpResponse(boolean isSSL, String targetHost, int targetPort, String method, String action, String contentType, byte[] body) 
		throws Exception {
		return getHttpResponse(isSSL, targetHost, targetPort, method, action, (Properties) null, contentType, body);
	}
	/**
	 * The general request path most helpers end in. Only GET and POST build a request line: a GET
	 * body is appended to the path after '?', while a POST sends Content-Type, Content-Length and
	 * the body. Headers go out as request line, Host, fixed User-Agent, Connection: close,
	 * cookies, caller headers, then the blank line. Status, lowercased headers, charset and
	 * cookies go into the HttpResponse, and the rest of the socket stream stays for the caller.
	 */
	public HttpResponse getHttpResponse(boolean isSSL, String targetHost, int targetPort, String method, String action, Properties headers, String contentType, byte[] body) 
		throws Exception {
		
		HttpResponse res = new HttpResponse();
		res.setCharset(serverCharset);
		Socket socket = null;
		if (isSSL) socket = getSSLSocket(targetHost, targetPort);
			else	socket = getSocket(targetHost, targetPort);
		BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		String text = null;
		if (method.equals("GET")) {
			if (body == null || body.length == 0) {
				text = "GET " + action + " HTTP/1.0\r\n";	
			} else {
				text = "GET " + action  + "?" + new String(body) + " HTTP/1.0\r\n";						
			}
		} else if (method.equals("POST")) {
			text = "POST " + action + " HTTP/1.0\r\n";
		}
		buffer.write(text.getBytes());
		if (targetPort == 80) {
			text = "Host: " + targetHost + "\r\n";	
		} else {
			text = "Host: " + targetHost + ":" + targetPort  + "\r\n";			
		}
		buffer.write(text.getBytes());
		
		// This User-Agent is always sent; a caller header with the same name becomes a second
		// line, not a replacement.
		text = "User-Agent: Mozilla/5.0 (Windows; U; Windows NT 6.1; ko; rv:1.9.2.16) Gecko/20110319 Firefox/3.6.16 GTB7.1 GTBA\r\n";
		buffer.write(text.getBytes());
		 
		text = "Connection: close\r\n";
		buffer.write(text.getBytes());
		if (this.hasCookies()) {
			int size = this.getCookieSize();
			StringBuffer sb = new StringBuffer();
			sb.append("Cookie: ");
			for (int i = 0; i < size; i++) {
				Cookie cookie = this.getCookie(i);
				if (cookie.host != null && !cookie.host.equals(targetHost)) continue;
				String name = cookie.getKey();
				String value = cookie.getValue();
				sb.append(name + "=" + value + "; ");
			}
			sb.append("\r\n");
			text = sb.toString();
			buffer.write(text.getBytes());
		}
		
		if (headers != null) {
			Enumeration en = headers.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				String value = headers.getProperty(key);
				text = key + ": " + value + "\r\n";
				buffer.write(text.getBytes());
			}
		}
		// For GET the blank line ends the request at once; for POST the body is read for its
		// length, so it cannot be null.
		if (method.equals("GET")) {
			buffer.write("\r\n".getBytes());
		} else if (method.equals("POST")) {
			text = "Content-Type: " + contentType + "\r\n";
			buffer.write(text.getBytes());
			text = "Content-Length: " + body.length  + "\r\n";
			buffer.write(text.getBytes());
			buffer.write("\r\n".getBytes());
			if (debug) System.out.println("POST " + new String(body));
			buffer.write(body);
		}
		buffer.flush();
		buffer.close();
		
		byte[] requestData = buffer.toByteArray();
		if (debug) System.out.println(new String(requestData));
		out.write(requestData);
		out.flush();

		Properties response_heads = new Properties();
		InputStream in = new BodyInputStream(socket.getInputStream(), socket);
		String length_head = null;
		String content_type = "";
		int ch = -1;
		boolean lastenter = false;
		
		ByteArrayOutputStream headBuffer = new ByteArrayOutputStream();
		
		boolean head = true;
		String res_code = null;
		// read only the header; the body is left in the stream for the response
		while((ch = in.read()) != -1) {
			// In debug mode each header byte is echoed as it arrives.
			if (debug) System.out.print((char) ch);
			if (head) {
				headBuffer.write(ch);
				if (ch == '\n') {
					if (lastenter) {
						if (debug) System.out.println("header end");
						head = false;
						headBuffer.flush();
						headBuffer.close();
						String headContent = new String(headBuffer.toByteArray());
						
						BufferedReader headReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headBuffer.toByteArray())));	
						String line = headReader.readLine();
						if (debug) System.out.println("1 line=" + line);
						// An empty first line, as when the response begins with a blank line,
						// makes the method return null instead of a response.
						if (line == null || line.trim().equals("")) {
							System.out.println(" two enter hacking");
							return null;
						}
						int index = line.indexOf(" ");
						int index2 = line.indexOf(" ", index + 1);
						// "HTTP/1.1 404 Not Found" gives 404; a status line with no space leaves
						// the response code unset.
						if (index != index2) {
							res_code = line.substring(index + 1, index2);
							res.setResponseCode(Integer.parseInt(res_code));
							if (debug) System.out.println("res code=" + res_code);					
						}
						while ((text = headReader.readLine()) != null) {
							if (debug) System.out.println("HEAD: " + text);

							if (text.equals("")) {
								break;
							}
		
				
							String lowerLine = text.toLowerCase();
							int colonIndex = text.indexOf(":");
				
							String key = null;
							String value = null;
				
							if (colonIndex != -1) {
								key = text.substring(0, colonIndex).trim();
								value = text.substring(colonIndex+1).trim();
								response_heads.put(key.toLowerCase(), value);
							}
				
							if (lowerLine.startsWith("content-length:")) {
								length_head = text.substring(15).trim();
							} else if (lowerLine.startsWith("content-type:")) {
								content_type = text.substring(13).trim();
								// "charset=" is matched in any case and everything after it is
								// kept, so "text/html; charset=EUC-KR" sets EUC-KR.
								int k = content_type.toLowerCase().indexOf("charset=");
								if (k != -1) {
									String charset = content_type.substring(k+8);
									res.setCharset(charset);
								}
							} else if (lowerLine.startsWith("set-cookie:")) {
								int sp = value.indexOf(";");
								int eq_index = value.indexOf("=");
								String cookie_name = null;
								String cookie_value = null;
								if (sp == -1) {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1).trim();
								} else {
									cookie_name = value.substring(0, eq_index).trim();
									cookie_value = value.substring(eq_index+1, sp).trim();
								}
								// Same name=value extraction as the multipart parser; tagging with
								// targetHost makes later requests to other hosts skip this cookie.
								Cookie cookie = new Cookie(cookie_name, cookie_value);
								cookie.host = targetHost;
								if (debug) {
									System.out.println("cookie: " + cookie_name + "=" + cookie_value);
								}
								addCookie(cookie);						
							}
						}
						break;
					} else {
						lastenter = true;
					}
				} else if (ch == '\r') {
					continue;
				} else {
					lastenter = false;
				}
			}
		}	
		
		res.setHeaders(response_heads);
		res.setBodyInputStream(in);
		// a request body starting with 'R' gets a UTF-8 response
		if (body != null && body.length > 0 && body[0] == (byte) 'R') {
			res.setCharset("UTF-8");
		}

		res.setCookies(this.getCookies());

		return res;
	}	
		
	/**
	 * Defaults to port 80.
	 */
	private Socket getSocket(String host) throws UnknownHostException, IOException {
		return getSocket(host, 80);
	}
	private Socket getSocket(String host, int port) throws UnknownHostException, IOException {
		// The Socket constructor connects at once, so an unknown host or refused connection fails
		// here before any request byte is written.
		Socket socket = new Socket(host, port);
		return socket;
	}
	/**
	 * Defaults to port 443.
	 */
	private Socket getSSLSocket(String host) throws IOException {
		return getSSLSocket(host, 443);
	}
	/**
	 * Uses the JVM default TLS factory and turns on HTTPS endpoint identification, so the
	 * handshake also checks that the server certificate matches host.
	 */
	private Socket getSSLSocket(String host, int port) throws IOException {
		SocketFactory socketFactory = SSLSocketFactory.getDefault();
		SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
		SSLParameters sslParams = socket.getSSLParameters();
		sslParams.setEndpointIdentificationAlgorithm("HTTPS");
		socket.setSSLParameters(sslParams);
		return socket;
	}	

	/**
	 * Prints file.encoding first because getBytes() and new String(byte[]) without a charset use
	 * the platform default throughout, then fetches a local TLS URL through getStringFromUrl.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("file.encoding=" + System.getProperty("file.encoding"));
		MyHttpClient c = new MyHttpClient();
		
		String url = "https://localhost:8443";
		String s = c.getStringFromUrl(url);
		System.out.println(s);
	}
	


}
