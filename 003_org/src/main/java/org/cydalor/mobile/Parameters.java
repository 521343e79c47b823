/*
 * Holds one HTTP request's data: query and form parameters and headers share this Properties map.
 * Header names are lowercased and stored under a leading "&" so the two kinds can be told apart.
 * Every String put goes through the put below, which joins repeated keys with "^", and
 * getParameterValues splits them back. Cookies are parsed into a separate Properties, where a
 * session_id cookie sets the id that getSession resolves against a table shared by all instances.
 * Raw body bytes are kept for streaming and can also be form-decoded into parameters.
 */
package org.cydalor.mobile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parameters extends Properties implements MasHttpRequest {
	String pathinfo = null;
	String servletPath = null;
	String query = "";
	byte[] body = null;
	
	String sessionId = null;
	
	/**
	 * Shared by every instance and keyed by session id, so a session created on one request is
	 * found by later requests carrying the same id.
	 */
	static Hashtable sessions = new Hashtable();
	
	// source of unpredictable session ids
	private static final SecureRandom sessionIdRandom = new SecureRandom();
	
	String cookie_header = null;
	
	String method = "GET";
	Properties cookies = new Properties();
	String remote_ip = null;
	
	public Parameters() {

	}
	
	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}
	public String getServletPath() {
		return servletPath;
	}
	
	public void setPathInfo(String pathInfo) {
		pathinfo = pathInfo;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * Returns null when no body was set; otherwise each call wraps the same array in a fresh
	 * stream, so the body can be read more than once.
	 */
	public InputStream getInputStream() {
		if(body == null) return null;
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		return in;
	}

	/**
	 * Headers from setHeader, setParameters and decoded bodies all pass through here, so
	 * put("id","1") then put("id","2") stores "1^2".
	 */
	public void put(String key, String value) {
		if(containsKey(key)) {
			String old = getProperty(key);
			// repeated keys are joined with "^"
			value = old+"^"+value;
		}	
		super.put(key, value);
	}

	/**
	 * Splits at each "^": a missing key gives an empty array, "" gives one empty string, and
	 * "x^^y" gives x, "", y. With "a^", "a" is taken and the remaining "" adds one more empty
	 * value.
	 */
	public String[] getParameterValues(String key) {
		String q = getProperty(key);
		if(q == null) return new String[0];

		Vector v = new Vector();
		if(q != null && !q.equals("")) {
			while(true) {
				// A lone "^" comes from joining "" with "", so it stands for two empty values.
				if(q.equals("^")) {
					v.addElement("");
					v.addElement("");
					break;
				}
				int i = q.indexOf("^");
				if(i == -1) {
					v.addElement(q);
					break;
				} else if(i == 0) {
					v.addElement("");
					q = q.substring(1);
					continue;
				}
				try {
					String value = q.substring(0, i);
					v.addElement(value);
					q = q.substring(i+1);
				} catch(Exception e) {
					System.out.println("parsing q : " + e);
					break;
				}
			}
		} else {
			v.addElement("");
		}
		int size = v.size();
		String[] list = new String[size];
		for(int i=0;i<size;i++) {
			list[i] = (String)v.elementAt(i);
		}
		return list;
	}

	public void setMethod(String method) {
		this.method = method;
	}
	public String getMethod() {
		return method;
	}

	/**
	 * Each ";" piece is split at its first "=" into a trimmed name and value, so "a=1; b=x=y"
	 * gives a=1 and b=x=y. Pieces without "=" are skipped, and later calls add to the same cookie
	 * set.
	 */
	public void setCookieHeader(String s) {
		cookie_header = s;
		StringTokenizer st = new StringTokenizer(s, ";");
		int i=0;
		while(st.hasMoreTokens()) {
			String pair = st.nextToken();

			int eq = pair.indexOf("=");
		
			if(eq != -1) {
				String name = pair.substring(0, eq).trim();
				String value = pair.substring(eq+1).trim();
				if(name.equals("session_id")) {
					sessionId = value;
				}
				cookies.put(name, value);
			}
		}
	}

	public Properties getCookieProperties() {
		return cookies;
	}
	public String getCookie(String key) {
		return cookies.getProperty(key);
	}

	public boolean hasCookie(String key) {
		String value = getCookie(key);
		if(value == null || value.equals("")) return false;
		return true;
	}

	boolean hasSession() {
		if(sessionId == null) return false;
		boolean has = sessions.containsKey(sessionId);
		return has;
	}

	/**
	 * Returns the session for the current id if the table has it. Otherwise, when create is true,
	 * it registers a new one, whose id replaces any unknown id from the cookie. With create false
	 * it returns null.
	 */
	public MasHttpSession getSession(boolean create) {
		MasHttpSession session = null;
		if(hasSession()) {
			session = (MasHttpSession)sessions.get(sessionId);
			
		} else if(create) {
			long now = System.currentTimeMillis();
			// Clearing the sign bit keeps the id a non-negative decimal string.
			String sid = String.valueOf(sessionIdRandom.nextLong() & Long.MAX_VALUE);

			session = new MasHttpSessionImpl(sid, now);
			sessions.put(sid, session);
			sessionId = sid;
		}
		return session;
	}

	public String getParameter(String s) {
		return getProperty(s);
	}

	public Properties getHeaderProperties() {
		Properties p = new Properties();
		for(Enumeration en=keys();en.hasMoreElements();) {
			String s = (String)en.nextElement();
			// header keys are stored with a leading "&"
			if(!s.startsWith("&")) continue;
			String key = s.substring(1);
			p.put(key, getProperty(s));
		}
		return p;
	}
	public Properties getParameterProperties() {
		Enumeration en = getParameterNames();
		Properties p = new Properties();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			String value = getParameter(key);
			p.put(key, value);
		}
		return p;
	}
	public Enumeration getParameterNames() {
		Vector v = new Vector();
		for(Enumeration en=keys();en.hasMoreElements();) {
			String s = (String)en.nextElement();
			if(s.startsWith("&")) continue;
			v.addElement(s);
		}
		return v.elements();
	}
	/**
	 * Lowercasing here and in setHeader makes "Content-Type" and "content-type" the same key.
	 */
	public String getHeader(String h) {
		h = h.toLowerCase();
		return getProperty("&"+h);
	}
	public void setHeader(String h, String v) {
		if(h == null || v == null) return;
		h = h.toLowerCase();
		this.put("&"+h, v);
	}
	public String getContentType() {
		return getHeader("content-type");
	}
	public String getHost() {
		return getProperty("&host");
	}
	/**
	 * Drops any port and lowercases, e.g. "Mobile.Host:8080" gives "mobile.host".
	 */
	public String getHostName() {
		String hostName = null;
		String h = getHost();
		if(h == null) return null;
		int i = h.indexOf(":");
		if(i != -1) hostName = h.substring(0, i);
		else hostName = h;
		hostName = hostName.toLowerCase();
		return hostName;
	}
	// first label of the host name
	public String getHostID() {
		String host = getHost();
		if(host == null) return null;
		// Works on the raw Host value: "Shop.mobile.host:80" gives "Shop", and a host with no dot
		// gives null.
		int index = host.indexOf(".");
		if(index == -1) return null;
		String id = host.substring(0, index);
		return id;
	}

	public String getUserAgent() {
		return getProperty("&user-agent");
	}
	public String getRemoteAddr() {
		return remote_ip;
	}
	public void setRemoteAddr(String remote_ip) {
		this.remote_ip = remote_ip;
	}
	public void setBodyData(byte[] body) {
		this.body = body;
	}
	/**
	 * The text is split on "&" and pairs without "=" are skipped. Values go through put, so
	 * repeated names join with "^".
	 */
	public void setBodyDataWithUrlDecoder(byte[] body) {
		this.body = body;
		String query_string = new String(body);
		if(query_string != null) {
			StringTokenizer st = new StringTokenizer(query_string, "&");
			int i=0;
			while(st.hasMoreTokens()) {
				String pair = st.nextToken();
				i = pair.indexOf("=");
				if(i != -1) {
					String key = pair.substring(0, i);
					String v = pair.substring(i+1);
					// Only the value is decoded, e.g. "a%20b+c" becomes "a b c".
					String value = URLDecoder.decode(v);
					put(key, value);
				}
			}
		}
	}
	/**
	 * A missing or non-numeric header makes parseInt throw, so both give 0.
	 */
	public int getContentLength() {
		String len = getHeader("content-length");
		try {
			int length = Integer.parseInt(len);
			return length;
		} catch(Exception e) {}
		return 0;
	}
	public InputStream getBodyInputStream() {
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		return in;
	}
	
	public String getServletInfo() {
		return pathinfo;
	}
	
	public String getPathInfo() {
		return pathinfo;
	}
	public String getQueryString() {
		return query;
	}
	public void setParameters(Properties params) {
		for(Enumeration en=params.keys();en.hasMoreElements();) {
			String key = (String)en.nextElement();
			String value = params.getProperty(key);
			put(key.trim(), value.trim());
		}
	}
	
	// get servlet path ending name
	public String getServletPathEndingName() {
	String s = getServletPath();
	if(s == null) return null;
	// get index of last "/"
	int i = s.lastIndexOf("/");
	if(i == -1) return s;
	String name = s.substring(i+1);
	return name;
	}
	
	// has header pairs
	public boolean hasHeaderPairs(String headerName) {
		HeaderPairs hp = getHeaderPairs(headerName);
		if(hp == null) return false;
		if(hp.hasPairs()) return true;
		return false;
	}
	// HeaderPairs
	public HeaderPairs getHeaderPairs(String headerName) {
		String s = getHeader(headerName);
		if(s == null) return null;
		HeaderPairs hp = new HeaderPairs(s);
		return hp;
	}
}
