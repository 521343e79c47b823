/*
 * Adapts a mobile gateway request, made of a Parameters object plus optional phone information, to
 * the servlet request API through MobileRequest. Headers, parameters, body, method and path are
 * read from Parameters, and getParameter and getParameterMap URL-decode values with the charset
 * given to setCharacterEncoding or, when none was given, the JVM file.encoding. Sessions live in a
 * static synchronized map shared by every instance and keyed by the session id that Parameters
 * carries. They are created on demand, registered on the response each time one is returned, and
 * in load-balance mode handed to an HttpSessionCaster. Phone and carrier queries delegate to
 * JallariaPhoneInfo, server ip and port to ServletEngineManager, and many servlet methods return
 * fixed values or null.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.server.loadbalance.HttpSessionCaster;
import com.jallaria.server.loadbalance.LoadBalanceServerInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.cydalor.mobile.MobileRequest;
import org.cydalor.mobile.Parameters;
import org.cydalor.mobile.ScreenSize;

/**
 * UServletGate에서 사용하던 Request를 유지하기 위해서
 * 래퍼 클래스를 제공해준다.
 *
 *
 */
public class JallariaHttpServletRequest implements MobileRequest {
	/**
	 * When true, the static add and remove session methods print each session they handle to
	 * standard output; being public and static, one setting affects every instance.
	 */
	public static boolean debug = true;
	
	// key는 jsessionid, value는 HttpSession의 인스턴스를 가지고 있다.
    static Map sessions = Collections.synchronizedMap(new HashMap());
    
	/**
	 * Attributes belong to this request instance only; Hashtable rejects null keys and values,
	 * which is why setAttribute drops them.
	 */
	Hashtable  attributes = new Hashtable();
    
	// 서버 설정 정보
    ServerConfig serverConfig = null;

    /**
     * Supplies headers, parameters, body, method and path to nearly every getter, so most methods
     * throw NullPointerException if it is null.
     */
    Parameters parameters = null;
    
    // charset이 지정되지 않으면 system의 file.encoding 값으로 디코딩한다.
    String defaultCharset = System.getProperty("file.encoding");
    
    /**
     * Stays null until setCharacterEncoding is called; getParameter, getParameterMap and getReader
     * check it and fall back when it is null.
     */
    String charset = null;
    
    /**
     * Receives the id and session every time getSession returns a non-null session.
     */
    JallariaHttpServletResponse response = null;

    /**
     * May be null; most of the phone and carrier accessors below check for that and return false
     * or null instead.
     */
    private JallariaPhoneInfo phoneInfo = null;

    private ServletEngineManager masManager = null;
    
    /**
     * Body stream set through setPostInputStream; when non-null it takes priority over the stream
     * held by parameters.
     */
    InputStream requestBodyInputStream = null;
    
    public void setPostInputStream(InputStream is) {
    	this.requestBodyInputStream = is;
    }
    
    public JallariaHttpServletRequest(ServletEngineManager masManager, ServerConfig serverConfig, Parameters parameters, JallariaHttpServletResponse response, JallariaPhoneInfo phoneInfo) throws NamingException {
        this.masManager = masManager;
    	this.serverConfig = serverConfig;
        this.parameters = parameters;
        this.response = response;
        this.phoneInfo = phoneInfo;
    }
    
    
    /**
     * Local port, remote port, local name and local address are fixed values that do not depend on
     * the connection.
     */
    public int getLocalPort() {
		return 80;
	}

	public int getRemotePort() {
		return 8080;
	}


	public String getLocalName() {
		return "";
	}


	public String getLocalAddr() {
		return "";
	}  
	
	/**
	 * phonenumber 얻어온다.
	 * @return String
	 */
	public String getPhoneNumber() {
		String phoneNumber = null;
		if (phoneInfo != null) {
			phoneNumber = phoneInfo.getPhoneNumber();
		}
		return phoneNumber;
	}

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * Looks the id up in the shared map. On a miss, create decides between a new session and null.
     * A found but invalidated session is removed and then treated like a miss. A found valid
     * session is kept and marked as not new. For example, an expired id with create=false returns
     * null, and with create=true it returns a new session under a new id.
     */
    public HttpSession getSession(boolean create) {
        // 우선 parameters에서 jsessionid이용해서 세션을 얻어온다.
        String session_id = parameters.getSessionId();

        // Each map entry is cast to JallariaHttpSession, so any session added through
        // addLoadBalanceSession must be of that class for this cast to succeed.
        JallariaHttpSession session = (JallariaHttpSession)sessions.get(session_id);    
        if (session == null) {
            if (create) {
                session = createSession();
            }
        } else {
            // 유효 타임아웃시간이 지났을 경우 제거한다.
            if (session.isInvalidated()) {
                // remove...
                sessions.remove(session_id);
                // The dead session is dropped from the shared map before any replacement is made,
                // so no later request can find it.
                session = null;
                if (create) {
                    session = createSession();
                }
            } else {
                session.setNew(false);
            }
        }
        // Runs for found and newly created sessions alike, so the response is given the id of
        // whichever session is returned.
        if (session != null) {
            // 그리고 세션아이디를 응답쪽에 등록한다.
            response.setSession(session.getId(), session);
        }
        return session;
    }
    
    /**
     * Puts the new session into the shared map before the load-balance step, so it can be found
     * locally by its id.
     */
    JallariaHttpSession createSession() {
        JallariaHttpSession session = new JallariaHttpSession(serverConfig);
        sessions.put(session.getId(),session);
        // In load-balance mode, start is called on an HttpSessionCaster built from the configured
        // server infos and the new session.
        if (serverConfig.isLoadBalanceMode()) {
            LoadBalanceServerInfo[] infos = serverConfig.getLoadBalanceServerInfos();
            HttpSessionCaster hsc = new HttpSessionCaster(infos, session);
            hsc.start();
        }
        return session;
    }

    public HttpSession getSession() {
        return getSession(true);
    }

    /**
     * Builds a new map on every call, holding for each name the single value that
     * parameters.getParameter returns, decoded the same way getParameter decodes it.
     */
    public Map getParameterMap() {
        HashMap map = new HashMap();

        Enumeration en = parameters.getParameterNames();
        while (en.hasMoreElements()) {
            String key = (String)en.nextElement();
            String v = parameters.getParameter(key);
            String value = null;
            // The charset choice matches getParameter; for example "a+b%20c" decodes to "a b c".
            // An unsupported charset is logged and leaves that key mapped to null.
            if (charset == null) {
                try {
                    value = URLDecoder.decode(v, defaultCharset);
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(JallariaHttpServletRequest.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                try {
                    value = URLDecoder.decode(v, charset);
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(JallariaHttpServletRequest.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            map.put(key, value);
        }
        
        return map;
    }
    
    public StringBuffer getRequestURL() {
        String s = "http://" + parameters.getHost() + parameters.getServletPath();
        StringBuffer sb = new StringBuffer(s);
        return sb;
    }
    
    public void setCharacterEncoding(String charset) {
        this.charset = charset;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    public String getCharacterEncoding() {
        return charset;
    }

    public int getContentLength() {
        return parameters.getContentLength();
    }

    public String getContentType() {
        return parameters.getContentType();
    }

    public ServletInputStream getInputStream() {
    	
    	// Each call wraps the chosen stream in a new JallariaServletInputStream.
    	if (requestBodyInputStream != null) {
    		return new JallariaServletInputStream(requestBodyInputStream);
    	}
    	
        return new JallariaServletInputStream(parameters.getInputStream());
    }

    public Enumeration getParameterNames() {
        return parameters.getParameterNames();
    }

    public Locale getLocale() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getLocale");
        return null;
    }

    public Enumeration getLocales() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getLocales");
        return null;
    }


    /**
     * 기본적으로 디코딩을 해주는 과정을 거친다.
     * charset이 지정되어 있으면 그 값으로, 없으면 file.encoding 값으로 디코딩한다.
     * 
     * @param name 파라미터명
     * @return 파라미터명에 해당되는 값
     */
    public String getParameter(String name) {
        // A missing parameter returns null without decoding, and an unsupported charset is logged
        // and also yields null.
        String v = parameters.getParameter(name);
        String value = null;
        if (v == null) {
            value = null;
        } else if (charset == null) {
            try {
                value = URLDecoder.decode(v, defaultCharset);
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(JallariaHttpServletRequest.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                value = URLDecoder.decode(v, charset);
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(JallariaHttpServletRequest.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return value;
    }

    public String[] getParameterValues(String name) {
        // Unlike getParameter, these values come back as parameters holds them, without URL
        // decoding.
        return parameters.getParameterValues(name);
    }

    public String getProtocol() {
        return "HTTP";
    }


    public BufferedReader getReader() {
        BufferedReader r = null;
        try {
            // With charset null, the InputStreamReader constructor that takes a charset name
            // throws NullPointerException, so a request without setCharacterEncoding always takes
            // the fallback below; an unknown charset name takes it too.
            r = new BufferedReader(new InputStreamReader(getInputStream(),charset));
        } catch (Exception e) {
            // charset이 없거나 지원되지 않으면 기본 인코딩으로 읽는다.
            e.printStackTrace();
            // The fallback reads with the platform default charset and calls getInputStream again
            // for a new wrapper.
            r = new BufferedReader(new InputStreamReader(getInputStream()));
        }
        return r;
    }

    public String getRealPath(String path) {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getRealPath");
        return null;
    }

    public String getRemoteAddr() {
        return parameters.getRemoteAddr();
    }

    public String getRemoteHost() {
        // No host lookup is done here; the remote address is returned as the host.
        return parameters.getRemoteAddr();
    }

    public RequestDispatcher getRequestDispatcher(String path) {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getRequestDispatcher");
        return null;
    }

    public String getScheme() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getScheme");
        return null;
    }

    public String getServerName() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getServerName");
        return null;
    }

    public boolean isSecure() {
        return false;
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public void setAttribute(String name, Object obj) {
        // Null names and values are ignored rather than passed on, since Hashtable.put throws
        // NullPointerException for either; removeAttribute is the way to clear a name.
        if (name == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        attributes.put(name,obj);
    }


    public String getAuthType() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getAuthType");
        return null;
    }
    
    public String getContextPath() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getContextPath");
        return null;
    }
    
    public Cookie[] getCookies() {
        // Parses the raw Cookie header itself. A missing or empty header gives null rather than an
        // empty array.
        String s = getHeader("Cookie");

        // 쿠키헤더가 없는 경우
        if (s == null || s.equals("")) {
            return null;
        }

        // Each piece between ";" is cut at its first "=" into a trimmed name and value; for
        // example "a=1; b=2" gives the cookies a/1 and b/2.
        StringTokenizer st = new StringTokenizer(s, ";");
        int size = st.countTokens();
        Cookie[] list = new Cookie[size];
        for (int i = 0; i < size; i++) {
            String t = st.nextToken();
            int index = t.indexOf("=");
            String name = t.substring(0, index).trim();
            String value = t.substring(index + 1).trim();

            list[i] = new Cookie(name,value);
        }
        return list;
    }

    public long getDateHeader(String name) {
        // not implement
        return -1;
    }
    
    public String getHeader(String name) {
        return parameters.getHeader(name);
    }
    
    public Enumeration getHeaderNames() {
        Enumeration en = parameters.keys();
        return en;
    }
    
    public Enumeration getHeaders(String name) {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getHeaders");
        return null;
    }
    
    public int getIntHeader(String name) {
        // A missing header gives -1. For a header that is present, "12" gives 12, while " 12" or
        // any non-decimal text makes parseInt throw NumberFormatException.
        String s = getHeader(name);
        if (s == null) {
            return -1;
        }
        int i = Integer.parseInt(s);
        return i;
    }
    
    public String getMethod() {
        return parameters.getMethod();
    }
    
    public String getPathInfo() {
        return parameters.getServletInfo();
    }
    
    public String getPathTranslated() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getPathTranslated");
        return null;
    }
    
    public String getQueryString() {
        return parameters.getQueryString();
    }
    
    public String getRemoteUser() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getRemoteUser");
        return null;
    }
    
    public String getRequestedSessionId() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getRequestedSessionId");
        return null;
    }
    
    public String getRequestURI() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getRequestURI");
        return null;
    }
    
    public String getServletPath() {
        String servletPath = parameters.getServletPath();
        return servletPath;
    }

    public Principal getUserPrincipal() {
        // not implement
        System.out.println("JallariaHttpServletRequest: not implement getUserPrincipal");
        return null;
    }
    
    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }
    
    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }
    
    public boolean isRequestedSessionIdFromURL() {
        return false;
    }
    
    public boolean isRequestedSessionIdValid() {
        return false;
    }
    
    public boolean isUserInRole(String role) {
        return false;
    }


    // -- extends --


    public String getLastPathName() {
    	// Returns the last segment of the servlet path; for example "/shop/list" gives "list",
    	// while "/list", "/shop/" and "list" each give null.
    	String path = getServletPath();
    	if (path == null) {
    		return null;
    	}
    	
    	int i = path.lastIndexOf("/");
    	// A value of 0 means the only slash is the leading one, and -1 means the path has no slash
    	// at all.
    	if (i == -1 || i == 0) {
    		return null;
    	}
    	
    	// 뒤에 "/"로 끝나면 안된다는 가정...
    	if (i == (path.length() - 1)) {
    		return null;
    	}
    	
    	String s = path.substring(i+1);
    	return s;
    }

    /**
     * 파라미터명을 int type 형태로 리턴한다.
     * Integer.parseInt(s)를 하기 때문에 오류가 나면 안됨.
     * 
     * @param name 파라미터명
     * @return 파라미터 값의 int 형태
     */
    public int getIntParameter(String name) {
        // The value is URL-decoded by getParameter first. A missing parameter passes null to
        // parseInt, which throws NumberFormatException.
        String s = getParameter(name);
        return Integer.parseInt(s);
    }

    public static void addLoadBalanceSession(HttpSession session) {
        if (debug) {
            System.out.println("JallariaHttpServletRequest: addLoadBalanceSession: session="+session);
        }
        // Writes the same static map that every request instance reads, replacing any existing
        // entry with the same id.
        sessions.put(session.getId(), session);
    }

    public static void removeLoadBalanceSession(HttpSession session) {
        if (debug) {
            System.out.println("JallariaHttpServletRequest: removeLoadBalanceSession: session="+session);
        }
        // Removes the entry by id alone; the session object itself is used only for its getId
        // value.
        sessions.remove(session.getId());
    }

    public boolean hasSubscriberId() {
        // A request without phone information reports no subscriber id rather than throwing.
        if (phoneInfo == null) {
            return false;
        }
        return phoneInfo.hasSubscriberId();
    }
    public String getSubscriberId() {
        if (phoneInfo == null) {
            return null;
        }
        return phoneInfo.getSubscriberId();
    }
    public boolean hasPhoneNumber() {
        // A null or empty phone number counts as absent, which includes the case where phoneInfo
        // is null.
        String pn = getPhoneNumber();
        if (pn == null) {
            return false;
        } else {
            if (pn.equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }
    public boolean isSKTelecom() {
        // Each carrier check in this group returns false when phoneInfo is null instead of
        // throwing.
        boolean ok = false;
        if (phoneInfo != null) {
            ok = phoneInfo.isSKTelecom();
        }
        return ok;
    }
    public ScreenSize getScreenSize() {
        return phoneInfo.getScreenSize();
    }

    public boolean isKTF() {
        boolean ok = false;
        if (phoneInfo != null) {
            ok = phoneInfo.isKTF();
        }
        return ok;
    }

    public boolean isWeb() {
        boolean ok = false;
        if (phoneInfo != null) {
            ok = phoneInfo.isWeb();
        }
        return ok;
    }
    public boolean isLGTelecom() {
        boolean ok = false;
        if (phoneInfo != null) {
            ok = phoneInfo.isLGTelecom();
        }
        return ok;       
    }
    public String getTelecom() {
        // Null when phoneInfo is null, otherwise whatever telecom name phoneInfo reports.
        String telecom = null;
        if (phoneInfo != null) {
            telecom = phoneInfo.getTelecom();
        }
        return telecom;
    }
    
    //서버 ip를 구해온다.
    public String getServerIp() throws UnknownHostException {
    	// The server address comes from the engine manager, not from request headers; any
    	// UnknownHostException from that lookup is passed to the caller.
    	return masManager.getServerIp();
    }
    
    //서버 port를 구해온다.
    public int getServerPort() {
    	// Like getServerIp, the port comes from the engine manager rather than from the request.
    	return masManager.getServerPort();
    }


	public String getHostName() {
		// Returns the raw host header value, which under HTTP may include a port after the name.
		return getHeader("host");
	}
    
    
}
