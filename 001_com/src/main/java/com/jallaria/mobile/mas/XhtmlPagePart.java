/*
 * Renders the elements of a MasPage as one XHTML Mobile document string. getString walks
 * page.getAll() in order and emits markup for each known element type: images, memo text, forms,
 * call links, image maps, plain and stored-page links, carrier-dependent remote links, and menu
 * links. A single accesskey counter is shared by image-map areas, SimpleLinks and RemoteLinks, so
 * those keys are numbered in document order. Images and SimplePages are registered with managers
 * held by the page, so the URLs emitted here can be resolved on a later request.
 */
package com.jallaria.mobile.mas;

import com.jallaria.mobile.tree.RemoteLink;
import com.jallaria.uservlet.server.PagePart;
import com.jallaria.uservletgate.server.SimplePageManager;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Vector;

import org.cydalor.mobile.Form;
import org.cydalor.mobile.ImageMap;
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.MapLink;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.Menu;
import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.Telephone;

public class XhtmlPagePart extends PagePart {

    /**
     * When true, getString prints a trace line and the full generated markup to standard output.
     */
    public static boolean debug = false;

    private MasPage page = null;

    private String title = null;
    private Connection con = null;
    private PhoneInfo phoneInfo = null;

    /**
     * The connection is used only while getString runs SqlMemo and SqlMenu queries, so it must
     * still be open when getString is called.
     */
    XhtmlPagePart( PhoneInfo phoneInfo, MasPage page, String title, Connection con ) {

	this.phoneInfo = phoneInfo;
	this.page = page;
	this.title = title; 
	this.con = con;
    }

    public String getString() {
	Vector all = page.getAll();
	StringBuffer sb = new StringBuffer();
	String s = null;
	Object obj = null;

	if ( debug ) {
	    System.out.println("Xhtml Part: getString");
	} 

	// The prolog names a charset, but the result is a String; whoever writes it out must encode it
	// with that same charset for the declaration to hold.
	sb.append("<?xml version=\"1.0\" encoding=\"ks_c_5601-1987\"?> ");
	sb.append("<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">");

	String t = null;
	// A null title yields an empty title element rather than the text "null".
	if ( title == null ) 
	    t = "";
	else
	    t = title;
	s = "<html><head><title>"+t+"</title></head><body>";
	sb.append(s);


	// Keys start at 1 and are incremented after each use, e.g. an image map with two areas
	// followed by a SimpleLink gives keys 1, 2 and 3.
	int accesskey = 1;
	int size = all.size();
	for ( int i = 0; i < size; i++ ) {
	    Object o = all.elementAt(i);
	    obj = o;

	    if ( obj instanceof MobileImage ) {
		MobileImage image = (MobileImage)obj;
		String image_id = image.getSerialIdString();
		// The image is registered under its serial id, and the same id forms the /mimage/ path, so
		// that request can be mapped back to this image.
		page.getMobileImageAutoLinkManager().put(image_id, image);
		sb.append("<p>");
		sb.append("<img src=\"/mimage/"+image_id+"\"/>");
		sb.append("</p>");

	    } else if ( obj instanceof Memo ) {

		Memo memo = (Memo)obj;
		// A memo whose toString() is empty produces no paragraph; for a SqlMemo this tests the
		// memo's own text, not its query result.
		if ( memo == null || memo.toString().equals("") ) {} 
		else {
		    sb.append("<p align=\"left\">");

		    String  m_str = null;
		    if ( memo instanceof SqlMemo ) {
			try {
			    SqlMemo m = (SqlMemo)memo;
			    // A failing query does not abort the page; the exception message, or toString()
			    // when the message is null, is rendered in place of the result.
			    m_str = m.runSql(con);

			} catch ( Exception e ) {
			    m_str = ( e.getMessage() != null ) ? e.getMessage() : e.toString();
			}
			
		    } else {
			m_str = memo.toString();
		    }
		    // readLine splits on \n, \r or \r\n and drops the terminators, so "a\r\nb" becomes
		    // "a<br/>b<br/>", with every line, the last included, ending in a break.
		    BufferedReader in = new BufferedReader(new StringReader(m_str));
		    try {
			while (( s = in.readLine() ) != null ) {
			    sb.append(s+"<br/>");
			}
		    } catch ( Exception e ) {
		    } finally {
			if ( in != null ) { try { in.close(); } catch ( Exception e ) {} }
		    }
		    sb.append("</p>");
		}
	    } else if ( obj instanceof Form ) {

		Form form = (Form)obj;
		String form_string = form.getMobileString(5);
		sb.append(form_string);

	    } else if ( obj instanceof Telephone ) {
		sb.append("<p>");

		Telephone telephone   = (Telephone)obj;
		// Builds a WTAI make-call link whose text is the contact name.
		sb.append("<a href=\"wtai://wp/mc;"+telephone.getPhoneNumber()+"\" >"+telephone.getName()+"</a>");
		sb.append("</p>");
    
	    } else if ( obj instanceof ImageMap ) {
		ImageMap map = (ImageMap)obj;
		int mapSize = map.size();

		// The map name includes the element index i, so several image maps on one page get
		// distinct names, e.g. ImageMap3 for the fourth element.
		String imageUrl = map.getImageLinkUrl();

		// <img src=ico.jpg usemap=#shapes> 
		sb.append("<img src=\""+imageUrl+"\" usemap=\"#ImageMap"+i+"\"/>");

		// <map name="shapes">
		sb.append("<map name=\"ImageMap"+i+"\">");

		// <area shape="rect" coords="500,20,600,120" href="navapp" alt="navapp" accesskey="3" />
		for ( int c = 0; c < mapSize; c++ ) {
		    MapLink mapLink = map.getMapLink(c);
		    SimpleLink slink = mapLink.getSimpleLink();
		    // Each area is a rectangle from (getX, getY) to (getX2, getY2) and consumes the next
		    // accesskey.
		    sb.append("<area shape=\"rect\" coords=\""+mapLink.getX()+","+mapLink.getY()+","+mapLink.getX2()+","+mapLink.getY2()+"\" ");
		    sb.append("href=\""+slink.getLinkUrl()+"\" ");
		    sb.append("alt=\""+slink.getName()+"\" accesskey=\""+(accesskey++)+"\" />");
		}

		// </map>
		sb.append("</map>");

	    } else if ( obj instanceof SimpleLink ) {

		SimpleLink link = (SimpleLink)obj;
		String name = link.getName();

		String url = null;

		// In this branch a SimplePage does not use its own link URL; it is stored and linked
		// through a generated key instead.
		if ( obj instanceof SimplePage ) {
		    SimplePage sp = (SimplePage)obj;
		    SimplePageManager sm = page.getSimplePageManager();
		    String path = phoneInfo.getServletPath();
		    sp.setServletPath(path);
		    sp.setRequestParameters(phoneInfo.getRequest().getParameterProperties());
		    // The key joins the servlet path, the element index and the counter's next value, so
		    // rendering the same page twice stores two distinct entries.
		    String key = path+"-"+i+"-"+keySerial.incrementAndGet();
		    sm.put(key, sp);
		    url = this.getSimplePageLinkPrefix()+key;
		} else {
		    url = link.getLinkUrl();
		}

		String q = link.getQueryString();



		// The session prefix is added before the query string, e.g. url "/a" with q "x=1" becomes
		// "/-session_id-ID/a?x=1".
		if ( page.hasSession() ) { 
		    String session_id = page.getJallariaHttpServletResponse().getAutoSessionId();
		    url = "/-session_id-"+session_id+url;
		}

		if ( q != null ) {
		    url += "?"+q;
		}

		sb.append("<p>");
		int keyNumber = accesskey++;
		sb.append(keyNumber
			     +". <a href=\""+url+"\" accesskey=\""+keyNumber+"\" >"
			     +name+"</a>");
		sb.append("</p>");
		
	    } else if ( obj instanceof RemoteLink ) {
		RemoteLink r = (RemoteLink)obj;
		String name = r.getName();
		String url = "";
		// The carrier checks run in this order; if none matches, url stays empty, yet the link is
		// still written and still consumes an accesskey.
		if ( phoneInfo.isSKTelecom() ) {
		    url = r.getSktUrl();
		} else if ( phoneInfo.isKTF()) {
		    url = r.getKtfUrl();
		} else if ( phoneInfo.isLGTelecom()) {
		    url = r.getLgtUrl();
		} 
		
		int keyNumber = accesskey++;

		sb.append("<p>");
		sb.append(keyNumber
			     +". <a href=\""+url+"\" accesskey=\""+keyNumber+"\" >"
			     +name+"</a>");
		sb.append("</p>");
	    } else if ( obj instanceof Linkage ) {
		Linkage m = (Linkage)o;

		// SqlMenu and ParameterMenu are tested before the plain Menu branch, so they take
		// precedence for the same object.
		if ( o instanceof SqlMenu ) {
		    SqlMenu menu = (SqlMenu)o;
		    MasPage next_page = (MasPage)menu.getLinkedPage();
		    try {
			// runSql fills the presentation and parameter sets; row j of each, together with
			// params[j], produces one anchor, and params[j] is written directly before "pid=", so
			// it must carry its own separator.
			menu.runSql(con);
			PresentationSet view_set = menu.getPresentationSet();
			ParameterSet param_set = menu.getParameterSet();
			view_set.getNames();
			StringRow[] view_rows = view_set.getStringRows();
			StringRow[] param_rows = param_set.getStringRows();

			StringRow view_row = null;
			StringRow param_row = null;

			int pid = 0;
			// pid stays 0 when the menu has no linked page.
			if ( menu.hasLinkedPage() && next_page != null ) {
			    pid = next_page.getSerial();
			}
			
			String present_str = "";
			String param_query = null;
			String params[] = param_set.getQueryStrings();
			for ( int j = 0; j < param_rows.length; j++ ) {
			    view_row = view_rows[j];
			    param_row = param_rows[j];

			    param_query = params[j];
			    present_str = view_row.toString();

			    s = "<a href=\"/mobilegate/mobilegate.jsp?";
			    sb.append(s);
			    sb.append(param_query);
			    s =  "pid="+pid+"&link="
				+URLEncoder.encode(present_str)+"\">"+Form.escapeAttribute(present_str)+"</a><br/>";
			    sb.append(s);
			}
		    } catch ( Exception menu_e ) {
			// The exception is logged; s is not appended afterwards, so only the anchors written
			// before the failure remain in the page.
			System.out.println("MenuPage: "+ menu_e);
			menu_e.printStackTrace();
			s = menu_e.getMessage();
		    }


		} else if ( o instanceof ParameterMenu ) {
		    ParameterMenu menu = (ParameterMenu)o;
		    String present_str = menu.toString();
		    MasPage next_page = (MasPage)menu.getLinkedPage();
		    // A ParameterMenu without a linked page writes nothing.
		    if ( next_page != null ) {
			int pid = next_page.getSerial();
			try {
			    s = "<a href=\"/mobilegate/mobilegate.jsp?"+"pid="+pid+"&link="
				+URLEncoder.encode(present_str, page.getCharset())
				+"\" >"+present_str+"</a><br/>";
			} catch ( Exception e ) {
			    s = e.getMessage();
			}
			sb.append(s);
		    } else {
			if ( debug ) {
			    System.out.println("MenuPage: ParameterMenu has not linked page : "+ present_str);
			}
		    }
		} else if ( m instanceof Menu ) {
		    // The menu name serves both as the visible text and as the encoded link parameter;
		    // without a linked page nothing is written.
		    Menu menu = (Menu)m;
		    String link = menu.getName();
		    MasPage next_page = (MasPage)menu.getLinkedPage();
		    if ( next_page != null ) {
			int pid = next_page.getSerial();
			try {
			    s = "<a href=/mobilegate/mobilegate.jsp?pid="+pid
				+"&link="+URLEncoder.encode(link, page.getCharset())+">"
				+link+"</a><br/>";
			} catch ( Exception e ) {
			    s = e.getMessage();
			}
			sb.append(s);
		    }
		}
	    }
	}
	// The softkey markup follows every element and precedes the closing body tag.
	if ( page.hasSoftkey() ) {
	    sb.append("<do type=\"vnd.up\" label=\""+page.getSoftkey().getName()+"\">");
	    sb.append("<go href=\""+page.getSoftkey().getLinkFullUrl()+"\" />");
	    sb.append("</do>");
	}
	sb.append("</body></html>");
	String str = sb.toString();
	if ( debug ) {
	    System.out.println("KtfMhtmlPagePart: getString: "+str);
	}
	return str;
    }
}
