/*
 * Classifies one incoming request as a desktop browser, a mobile carrier handset or a request with
 * an apn cookie, from its headers, cookies and parameters. The constructor does all the work in
 * one pass: it reads the User-Agent, returns early for the apn and desktop-browser cases, and
 * otherwise picks a branch by the x-up-subno header. Each branch fills the carrier flags, the
 * markup type, the phone number, the subscriber id and the screen size from carrier-specific
 * headers. Every getter after that only reads these fields, except the split-page and path-info
 * setters, which callers may change later.
 */
package com.jallaria.uservletgate.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.cydalor.mobile.HeaderPairs;
import org.cydalor.mobile.Parameters;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.ScreenSize;

public class JallariaPhoneInfo implements PhoneInfo
{
    /**
     * Static, so turning it on makes every instance print its headers, cookies and detection
     * results.
     */
    public static boolean debug = false;
    private boolean isWeb = false;
    private boolean isSKT = false;
    private boolean isLGT = false;
    private boolean isKTF = false;
    private String userAgent = null;

    private String id = null;
    private boolean isAURBrowser = false;

    private boolean isMSIE = false;
    private boolean isNetscape = false;
    private float version = 0.0F;

    private boolean isUPBrowser = false;

    private boolean isSimulator = false;
    private boolean isMEBrowser = false;

    private boolean isKUNBrowser = false;
    private boolean isNGBrowser = false;
    private boolean isKBrowser = false;
    private boolean isMMEBrowser = false;
    /**
     * Starts as "wml" and is overwritten by whichever constructor branch matches; the content-type
     * and isWml/isMhtml/isHdml checks all read this value.
     */
    private String mlType = "wml";

    private boolean isIE = false;
    private boolean isFirefox = false;
    private boolean isSafari = false;

    /**
     * Stays null unless a branch finds size data; failed parses in several branches fall back to a
     * default ScreenSize instead of leaving it null.
     */
    private ScreenSize screenSize = null;
    private String pathInfo = null;
    /**
     * Zero means the page is not split; see isSplitPage.
     */
    private int splitPageIndex = 0;
    private String subscriberId = null;

    private boolean isXhtmlBrowser = false;
    private Parameters request = null;
    
    private boolean isThailand = false;
    
    /**
     * Case-sensitive substring test on the User-Agent captured in the constructor; the other
     * device checks below work the same way with their own markers.
     */
    public boolean isIPhone(){
    	boolean b = userAgent.indexOf("iPhone") != -1;
    	return b;
    }
    
    public boolean isNexusOne(){
    	boolean b = userAgent.indexOf("Nexus One") != -1;
    	return b;
    }
    
    public String getUserAgent() {
    	return userAgent;
    }
    
    public boolean isSamsungGalaxyS(){
    	int i = userAgent.indexOf("SHW-M110S");
    	if(i==-1) return false;
    	return true;
    }
    public boolean isSamsungGalaxyA(){
    	int i = userAgent.indexOf("SHW-M100S");
    	if(i==-1) return false;
    	return true;
    }
    
    /**
     * True when either of the two model markers is present.
     */
    public boolean isSamsungGalaxy(){
    	if(!isSamsungGalaxyA() && !isSamsungGalaxyS()) return false;
    	return true;
    }
    
    public boolean isOmnia(){
    	final String prefix = "SAMSUNG-SCH-M49";
    	int i = userAgent.indexOf("SAMSUNG-SCH-M49");
    	if (i==-1) return false;
    	String s = userAgent.substring(i);
    	if (s.startsWith(prefix)) return true;
    	return false;
    }
    
    public boolean isAndroid(){
    	int i = userAgent.indexOf("Android");
    	if (i==-1) return false;
    	return true;
    }
    
    public boolean isOptimusQ(){
    	int i = userAgent.indexOf("LU2300");
    	if(i==-1) return false;
    	return true;
    }

    /**
     * True as soon as any one of the six device checks matches, tested in the order listed.
     */
    public boolean isSmartPhone() {
    	if (    isIPhone() ||
    			isSamsungGalaxy() ||
    			isNexusOne() ||
    			isOmnia() ||
    			isOptimusQ() ||
    			isAndroid()
    	) {
    		return true;
    	}
    	return false;
    }
    
	public Parameters getRequest() {
		return request;
	}
	public boolean isThailand() {
		return isThailand;
	}

	private UserAgentProfile userAgentProfile = null;
    
	public UserAgentProfile getUserAgentProfile() {
		return userAgentProfile;
	}
	/**
	 * Set only on the apn-cookie path and only when an x-wap-profile header is present.
	 */
	public boolean hasUserAgentProfile() {
		if(userAgentProfile == null) return false;
		return true;
	}
    /**
     * Delegates to the request passed to the constructor.
     */
    public String getServletPath() {
    	return request.getServletPath();
    }
	/**
	 * Replays a header dump against a server on port 9090: after a fixed request line, each "Key:
	 * value" line of the file is sent with trimmed key and value, and a blank line ends the
	 * headers before the response is printed. Each file line must contain a colon, since the key
	 * is cut at indexOf(":").
	 */
	public static void main(String[] args) throws Exception{
		debug = true;
		BufferedReader in = new BufferedReader(new FileReader("/data/홍길동폰.header"));
		Parameters req = new Parameters();
		Socket soc = new Socket("localhost", 9090);
		OutputStream out = soc.getOutputStream();
		out.write("GET /43/index.jsp HTTP/1.0\r\n".getBytes());		// 바뀌어진 request line
		String s;
		while((s=in.readLine())!=null){
			System.out.println(s);
			s = s.trim();
			int i = s.indexOf(":");
			String key = s.substring(0,i).trim();
			String value = s.substring(i+1).trim();
			// Stores each header under "&" plus its lower-cased name in the local Parameters
			// object.
			req.put("&"+key.toLowerCase(), value);
			String line = key+": "+value+"\r\n";
			out.write(line.getBytes());
		}
		// The empty line ends the HTTP header block so the server starts answering.
		out.write("\r\n".getBytes());

		System.out.println("------------------------------------------------");

		BufferedReader sin = new BufferedReader(new InputStreamReader(soc.getInputStream()));
		while((s=sin.readLine())!=null){
			System.out.println(s);
		}

		soc.close();
	}

	/**
	 * Branch order decides the result: the first matching case wins, and the early returns skip
	 * everything after them, including the telco override at the end.
	 */
	public JallariaPhoneInfo(Parameters request) {
        if (debug) {
            System.out.println("JallariaPhoneInfo: request pairs : " + request);
        }
        this.request = request;

		userAgent = request.getHeader("User-Agent");
		if(debug) {
			Properties p = request.getHeaderProperties();
			System.out.println("PhoneInfo: headers:");
			for(Enumeration en=p.keys();en.hasMoreElements();){
				String key = (String)en.nextElement();
				String value = p.getProperty(key);
				System.out.println(key+": "+value);
			}
			System.out.println("cookies properties");
			System.out.println(request.getCookieProperties());
		}

		//
		// apn 쿠키가 있으면 태국 접속으로 본다
		//
		if ( request.hasCookie("apn") ) {
			// The apn-cookie path marks the request as XHTML-capable and returns before any
			// carrier flag or markup type is set, so mlType keeps its "wml" default.
			isThailand = true;
			String wapProfile = request.getHeader("x-wap-profile");
			if ( wapProfile != null ) {
				userAgentProfile = new UserAgentProfile(wapProfile);
				screenSize = userAgentProfile.getScreenSize();
			}

			isXhtmlBrowser = true;

			return;
		}
		
		//
		// Internet Explorer
		//
		String ua = request.getHeader("user-agent");
		if ( ua == null ) {
			ua="";
		}
		// "MSIE" and "Firefox" are matched case-sensitively, while "netscape" and "safari" are
		// matched on the lower-cased agent string.
		if ( ua.indexOf("MSIE") != -1 ) {
			mlType = "html";
			isWeb = true;
			isIE = true;
			return;
		}
		if ( ua.indexOf("Firefox") != -1 ) {
			mlType = "html";
			isWeb = true;
			isFirefox = true;
			return;
		}

		// Netscape
		if ( ua.toLowerCase().indexOf("netscape") != -1 ) {
			mlType = "html";
			isWeb = true;
			isNetscape= true;
			return;
		}
		// Safari
		if ( ua.toLowerCase().indexOf("safari") != -1 ) {
			mlType = "html";
			isWeb = true;
			isSafari= true;
			return;
		}

		String subno = request.getHeader("x-up-subno");

		// An empty x-up-subno header is treated like a missing one; the carrier is then told apart
		// by the User-Agent and by cookies.
		if (subno == null || subno.equals("")) {
			if (debug) {
                System.out.println("PhoneInfo: NOsubno phone");
            }
			subno = "";

			//
			// KTF 인가?
			//
			if( ua.indexOf("KUN") != -1) {
				isKTF = true;

				// Example: an agent containing "KUN/2.1" gets "mhtml"; any other KUN version gets
				// "html".
				if( ua.indexOf("KUN/2") != -1) {
					mlType = "mhtml";
				}else if( ua.indexOf("KUN/3") != -1) {
					mlType = "html";
				}else{
				 	mlType = "html";
				}
				
				String HTTP_MDN_INFO = request.getHeader("HTTP_MDN_INFO");
				if ( HTTP_MDN_INFO != null ) {
					id = HTTP_MDN_INFO;
				}

				String HTTP_DEVICE_INFO = request.getHeader("HTTP_DEVICE_INFO");
				if ( HTTP_DEVICE_INFO != null ) {
					// The KUN branch passes the whole HTTP_DEVICE_INFO value to ScreenSize, while
					// the CellPhone branch below parses it into width and height first.
					screenSize = new ScreenSize(HTTP_DEVICE_INFO);
				}
			}else if( ua.indexOf("CellPhone") != -1) {
				isKTF = true;

				mlType = "mhtml";
				
				String http_phone_number = request.getHeader("HTTP_PHONE_NUMBER");
				if(debug) {
					System.out.println("HTTP_PHONE_NUMBER is "+http_phone_number);
				}
				if ( http_phone_number != null && !http_phone_number.equals("") ) {
					// 국가번호 82 를 떼고 앞에 0 을 붙인다
					if ( http_phone_number.startsWith("82") ) {
						try{
							id = http_phone_number.substring(2);
						}catch(Exception e){
							System.out.println("PhoneInfo 82 id "+http_phone_number+" : "+e);
						}
					} else {
						id = http_phone_number;
					}
					if(!id.startsWith("0")) {
						id = "0" + id;
					}
				}
				String ws = null;
				String hs = null;
				String whHeader = null;

				// HTTP_DEVICE_INFO 예 ==> LX:80,LY:128,PX:11,PY:11,COLOR:Y
				// LX,LY 즉 폭, 높이만 체크하면 됨

				whHeader = request.getHeader("HTTP_DEVICE_INFO");
				if(whHeader!=null && !whHeader.equals("")) {
					// Example: "LX:80,LY:128,PX:11,PY:11,COLOR:Y" yields ws="80" and hs="128";
					// other keys and tokens without a colon are skipped. If only one of LX and LY
					// is found, the other is passed as null.
					StringTokenizer st = new StringTokenizer(whHeader,",");
					while(st.hasMoreElements()) {
						String t = st.nextToken();
						int index = t.indexOf(":");
						if(index != -1) {	
							String key = t.substring(0,index);
							String value = t.substring(index+1);
							if(key.equals("LX")) {
								ws = value;
							}else if(key.equals("LY")) {
								hs = value;
							}
						}
					}
					if(ws!=null || hs!=null) {
						try{
							screenSize = new ScreenSize(ws,hs);
						}catch(Exception e){
							e.printStackTrace();

							System.out.println("PhoneInfo: KTF: "+ua);
							System.out.println("PhoneInfo: KTF: "+whHeader);
							// Any parse failure leaves a default ScreenSize rather than null.
							screenSize = new ScreenSize();
						}
					}
				} else {
					System.out.println("PhoneInfo: KTF phone이지만 HTTP_DEVICE_INFO 헤더가 없어서 screenSize를 얻을 수 없음 : pn="+id);
				}
				subscriberId = id;
			}

			// SKT: MIN 쿠키로 판별
			else if ( request.hasCookie("MIN") ) {
				if(debug) {
					System.out.println("PhoneInfo: SKT MIN phone");
				}
				isSKT = true;

				mlType = "sk-wml";
				// The phone number is the CARRIER cookie followed by the MIN cookie, concatenated
				// without a separator.
				id = request.getCookie("CARRIER")+request.getCookie("MIN");
				if(debug) {
					System.out.println("CARRIER MIN pn="+id+" cookies="+request.getCookieProperties());
				}

				try{
					// Takes six characters at a fixed offset of the User-Agent; a shorter or
					// malformed string is caught and replaced by a default ScreenSize.
					screenSize = new ScreenSize(ua.substring(13,19));
				}catch(Exception e){
					e.printStackTrace();

					System.out.println("User-Agent: "+ua);
					screenSize = new ScreenSize();
				}

				subscriberId = id;
				int version = 0;
				String btype = request.getCookie("BROWSER_TYPE");
				if (btype != null && !btype.equals("")) {
					// BROWSER_TYPE 이 25 이상이면 xhtml 브라우저
					try {
						// Example: BROWSER_TYPE "30" sets the XHTML flag and "24" does not. A
						// non-numeric value is caught and leaves the flag false.
						version = Integer.parseInt(btype);
						if ( version >= 25 ) {
							isXhtmlBrowser = true;
							if(debug) System.out.println("PhoneInfo: SKT xhtml "+subscriberId);
						}
					}catch(Exception e){e.printStackTrace();}
				}
			}
		}else if(subno.indexOf("ezweb")!=-1){
		    //
		    // lg 이다
		    //
			if(debug) {
				System.out.println("PhoneInfo: ezweb phone");
			}
			isLGT = true;

			// The subscriber id is the part of x-up-subno before the first underscore; without an
			// underscore it stays null.
			String subid_header = request.getHeader("x-up-subno");
			if (subid_header != null) {
				int index = subid_header.indexOf("_");
				if (index != -1) {
					subscriberId = subid_header.substring(0, index);
				}
			}

			String ss = request.getHeader("x-up-devcap-screenpixels");
			if ( ss != null ) {
				int i = ss.indexOf(",");
				if(i!=-1){
					// Example: "120,160" becomes width "120" and height "160".
					screenSize = new ScreenSize(ss.substring(0,i),ss.substring(i+1));
				}else{
					System.out.println("PhoneInfo: LGT screensize comma not found : "+ss);
				}
			}
			if ( screenSize == null ) {
				// Used only when x-up-devcap-screenpixels gave no size, reading the ScreenSize
				// entry of the wap-hardinfo header pairs.
				HeaderPairs hp = request.getHeaderPairs("wap-hardinfo");
				if (hp != null) {
					String s2 = hp.getValue("ScreenSize");
					if (s2 != null && !s2.equals("")) {
						try{
							screenSize = new ScreenSize(s2);
						}catch(Exception e){
							e.printStackTrace();

							System.out.println("PhoneInfo: LGT: EB브라우저: User-Agent: "+request.getHeader("User-Agent"));
							System.out.println("PhoneInfo: LGT: EB브라우저: Wap-Hardinfo: "+hp);

							screenSize = new ScreenSize();
						}
						if(debug)System.out.println("PhoneInfo: NGB: sceenSize: "+screenSize);
					}
				}
			}
			// The phone number comes from the "min" entry of wap-userinfo; when that entry is
			// missing, id stays null and getPhoneNumber returns "".
			if (id == null) {
				if ( request.hasHeaderPairs("wap-userinfo") ) {
					HeaderPairs hp = request.getHeaderPairs("wap-userinfo");
					if ( debug ) {
						System.out.println("PhoneInfo: hp values :");
						if ( hp != null ) System.out.println(hp.toString());
					}
			
						if ( hp != null ) {
							String min = hp.getValue("min");
							if ( min != null ) {
								id = min;
							} else {
								if(debug) System.out.println("PhoneInfo: NGB: min not found");
							}
							if(debug)System.out.println("PhoneInfo: NGB: id="+id);
						}
				} else {
					System.out.println("PhoneInfo: LGT wap-userinfo not found");
				}
			}

			// NGB 판인지 Check 한다
			if ( mlType == null ) {
				if ( request.hasHeaderPairs("wap-userinfo") ) {
						HeaderPairs hp = request.getHeaderPairs("wap-userinfo");
						if ( hp != null ) {
							String s = hp.getValue("BrowserType");
							if ( s != null && s.toUpperCase().startsWith("NGB") ) {
								mlType = "ngb-wml";
							}
						}
				}
			}

			// UP.Browser/3.00Gi%20SKY
			if ( ua.indexOf("UP.Browser/3.") != -1 ) {		// HDML Browser
				if ( mlType == null ) {
					mlType = "up-hdml";
				}
			} else if (ua.indexOf("UP.Browser/4.") != -1) {	// WML Browser
				if ( mlType == null ) {
					mlType = "up-wml";
				}
			} else if ( subno.startsWith("KB") ) {
				if ( mlType == null ) {
					mlType = "kb-wml";
				}
				if ( id == null ) {
					id = ua.substring(28,39);
				}
				if ( screenSize == null ) {
					screenSize = new ScreenSize(ua.substring(12,18));
				}
			} else if ( subno.startsWith("EB") ) {
				if ( mlType == null ) {
					mlType = "eb-wml";
				}
				if ( id == null ) {
					id = ua.substring(28,39);
				}
				if ( screenSize == null ) {
					screenSize = new ScreenSize(ua.substring(12,18));
				}
			// AU 판: 스크린 사이즈와 id 는 UA 에 있는 걸 쓴다
			} else if ( subno.startsWith("AU") ) {
				if ( mlType == null ) {
					mlType = "au-wml";
				}
				if ( id == null ) {
					id = ua.substring(28,39);
				}
				if ( screenSize == null ) {
					screenSize = new ScreenSize(ua.substring(12,18));
				}
			// TEST 판
			} else if ( subno.startsWith("TEST") ) {
				if ( mlType == null ) {
					mlType = "au-wml";
				}
				if ( id == null ) {
					id = ua.substring(28,39);
				}
				if ( screenSize == null ) {
					screenSize = new ScreenSize(ua.substring(12,18));
				}
			}
			if ( mlType == null ) mlType = "wml";
		}
		else if(subno.indexOf("itouch")!=-1){
			if(debug) {
				System.out.println("PhoneInfo: itouch phone");
			}
			isSKT = true;

			// This branch needs x-up-devcap-screenpixels to be present and to contain a comma,
			// since the value is split without checks.
			String sizeHeader = request.getHeader("x-up-devcap-screenpixels");
			int index = sizeHeader.indexOf(",");
			screenSize = new ScreenSize(sizeHeader.substring(0,index),sizeHeader.substring(index+1));

			// Agents that are neither UP.Browser 3.x nor 4.x keep the default "wml".
			if ( ua.indexOf("UP.Browser/3.") != -1 ) {
				mlType = "up-hdml";
			} else if ( ua.indexOf("UP.Browser/4.") != -1 ) {
				mlType = "up-wml";
			}
		}
		else{
			if(debug) {
				System.out.println("PhoneInfo: else phone");
			}
			// Any other non-empty x-up-subno is counted under the isSKT flag with plain "wml".
			isSKT = true;
			mlType = "wml";
		}
		if (debug) {
			System.out.println("PhoneInfo: ML-Type="+mlType);
			System.out.println("PhoneInfo: pn="+id);
			System.out.println("PhoneInfo: ss="+screenSize);
		}
		// telco 파라미터로 통신사를 강제 지정
		String mode = request.getParameter("telco");
		if ( mode != null && mode.length() != 0 ) {
			if ( mode.equals("skt") ) { 
				isSKT = true; 
				isKTF = false; 
				isLGT = false; 
				isWeb = false; 
			}
			else if ( mode.equals("ktf") ) { 
				isSKT = false; 
				isKTF = true; 
				isLGT = false; 
				isWeb = false; 
			}
			else if ( mode.equals("lgt") ) { 
				isSKT = false; 
				isKTF = false; 
				isLGT = true; 
				isWeb = false; 
			}
			else if ( mode.equals("web") ) { 
				isSKT = false; 
				isKTF = false; 
				isLGT = false; 
				isWeb = true; 
			}
		}
	}

	/**
	 * PC 이므로 telco가 아니다.
	 */
	public boolean isWeb() {
		return isWeb;
	}
	/**
	 * SKT 이다.
	 */
	public boolean isSKT(){
		return isSKT;
	}
	/**
	 * SKT 이다.
	 */
	public boolean isSKTelecom(){
		return isSKT;
	}
	/**
	 * LGT 이다.
	 */
	public boolean isLGT(){
		return isLGT;
	}
	/**
	 * LGT 이다.
	 */
	public boolean isLGTelecom(){
		return isLGT;
	}
	/**
	 * KTF 이다.
	 */
	public boolean isKTF(){
		return isKTF;
	}

	/**
	 * Never returns null: a missing number gives "".
	 */
	public String getPhoneNumber() {
		return id == null ? "" : id;
	}

	/**
	 * WEB=0, SKT=1, KTF=2, LGT=3 이다.
	 */
	public int getTelecomId() {
		if(isWeb()) return 0;
		if(isKTF()) return 2;
		if(isSKT()) return 1;
		if(isLGT()) return 3;

		return 0;
	}
	/**
	 * Web, SKT, KTF, unknown 이 그 값이다.
	 */
	public String getTelecom() {
		if(isWeb()) return "web";
		if(isKTF()) return "ktf";
		if(isSKT()) return "skt";
		return "unknown";
	}
	public String getMarkupType(){
		return mlType;
	}
	
	/**
	 * Suffix test, so "sk-wml", "ngb-wml" and "up-wml" all count as WML.
	 */
	public boolean isWml(){
		return mlType.endsWith("wml") ? true : false;
	}
	
	public boolean isMhtml(){
		return mlType.endsWith("mhtml") ? true : false;
	}

	/**
	 * Suffix test, so "up-hdml" counts as HDML as well as plain "hdml".
	 */
	public boolean isHdml(){
		return mlType.endsWith("hdml") ? true : false;
	}
	
	@Override
	public String getMobileContentType(){
		String mltype = getMarkupType();
		String type = null;
		if ( isXhtmlBrowser() ) {
			type = "application/vnd.wap.xhtml+xml;charset=euc-kr";
		} else if(mltype == null) {
			type = "text/html; charset=euc-kr";
		} else if(mltype.equals("hdml")) {
			type = "text/x-hdml;charset=KS_C_5601-1987";
		} else if(mltype.equals("wml")) {
			type = "text/vnd.wap.wml;charset=euc-kr";
		} else if(mltype.equals("html")) {
			type = "text/html; charset=euc-kr";
		} else if(mltype.equals("mhtml")) {
			type = "text/html; charset=euc-kr";
		} else if(mltype.endsWith("wml")) {
			type = "text/vnd.wap.wml;charset=euc-kr";
		} else {
			type = "text/plain; charset=euc-kr";
		}
		if(debug) {
			System.out.println("PhoneInfo: getMobileContentType: contentType="+type+" , subscriberId="+getSubscriberId());
		}
		return type;
	}
	
	/**
	 * True when any of the SKT, KTF or LGT flags is set, after the telco override has been
	 * applied.
	 */
	public boolean isTelecom(){
		if(isSKTelecom()) return true;
		if(isKTF()) return true;
		if(isLGTelecom()) return true;
		return false;
	}
	
	/**
	 * False for both a null and an empty number.
	 */
	public boolean hasPhoneNumber(){
		if(id == null || id.equals("")) return false;
		return true;
	}
	public ScreenSize getScreenSize() {
		return screenSize;
	}	

	public void setSplitPageIndex(int index) {
		splitPageIndex = index;
	}

	@Override
	public int getSplitPageIndex() {
		return splitPageIndex;
	}

	@Override
	public boolean isSplitPage() {
		// Any nonzero index, including a negative one, counts as a split page.
		if ( splitPageIndex == 0 ) {
			return false;
		}
		return true;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public String getPathInfo() {
		return pathInfo;
	}	

	public boolean isSimulator() {
		return isSimulator;
	}

	/**
	 * Only the CellPhone, MIN-cookie and ezweb branches assign a subscriber id, so every other
	 * request returns false here.
	 */
	public boolean hasSubscriberId() {
		String s = getSubscriberId();
		if (s == null || s.equals("")) {
			return false;
		}
		return true;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * Lets callers override the flag the constructor derived; getMobileContentType reads it first.
	 */
	public void setXhtmlBrowser(boolean xhtml) {
		isXhtmlBrowser = xhtml;
	}

	public boolean isXhtmlBrowser() {
		return isXhtmlBrowser;
	}
}
