/*
 * Renders a page as an HTML string for the KTF carrier by walking the page's contents in order and
 * emitting markup for each type. Images are registered with the image manager and served under
 * /mimage/, and memos become paragraphs, with SQL memos run first on the connection. Forms, phone
 * numbers, simple links and remote links each get their own markup. Menus become links to
 * mobilegate.jsp that carry the linked page's serial. The connection belongs to the caller; it is
 * used here but never closed.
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
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.Menu;
import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.Telephone;

public class KtfMhtmlPagePart extends PagePart {
    public static boolean debug = false;

    private MasPage page = null;
    private String title = null;
    private Connection con = null;
    private PhoneInfo phoneInfo = null;

    KtfMhtmlPagePart(PhoneInfo phoneInfo, MasPage page, String title, Connection con) {
	this.phoneInfo = phoneInfo;
	this.page = page;
	this.title = title;
	this.con = con;
    }

    public String getString() {
	Vector all = page.getClonedSimpleContents();

	StringBuffer sb = new StringBuffer();

	if (debug) {
	    System.out.println("KTF Part: getString");
	}

	String s = null;
	String t = null;

	// A null title yields an empty title element.
	if (title == null) {
	    t = "";
	} else {
	    t = title;
	}

	s = "<html><head>" +
	"<title>" + t + "</title>" +
	"</head>" +
	"<body>"
	;

	sb.append(s);

	int size = all.size();

	for (int i = 0; i < size; i++) {
	    Object obj = all.elementAt(i);

	    if (obj instanceof MobileImage) {
		MobileImage mi = (MobileImage)obj;
		String id = mi.getSerialIdString();
		// Registers the image under its serial id so that a later /mimage/<id> request can find
		// it.
		MasPage.getMobileImageAutoLinkManager().put(id, mi);
		sb.append("<img src=\"/mimage/" + id + "\"><br>");
	    } else if (obj instanceof Memo) {
		Memo m = (Memo)obj;

		if (m == null) {
		    continue;
		}
		// Memos with empty text are skipped, so no empty paragraph is emitted.
		if (m.toString().equals("")) {
		    continue;
		}


		sb.append("<p align=\"left\">");

		String m_str = null;

		if (m instanceof SqlMemo) {
		    try {
			SqlMemo sm = (SqlMemo)m;
			m_str = sm.runSql(con);
		    } catch (Exception e) {
			// An SQL failure is shown in place of the result, using the exception's message or its
			// toString when the message is null.
			m_str = (e.getMessage() != null) ? e.getMessage() : e.toString();
		    }
		} else {
		    m_str = m.toString();
		}

		// Each line gets a trailing <br>, so "a\nb" becomes "a<br>b<br>"; the text is inserted
		// unescaped.
		BufferedReader in = new BufferedReader(new StringReader(m_str));

		try {
		    while ((s = in.readLine()) != null) {
			sb.append(s + "<br>");
		    }
		} catch (Exception e) {
		} finally {
		    if (in != null) {
			try {
			    in.close();
			} catch (Exception ioe) { }
		    }
		}

		sb.append("</p>");
	    } else if (obj instanceof Form) {
		Form form = (Form)obj;
		String form_string = form.getMobileString(2);
		sb.append(form_string);
	    } else if (obj instanceof Telephone) {
		Telephone te = (Telephone)obj;
		sb.append("<a href=\"tel:" + te.getPhoneNumber() + "\">" + te.getName() + "</a><br>");
	    } else if (obj instanceof SimpleLink) {
		SimpleLink l = (SimpleLink)obj;
		String name = l.getName();
		String url = null;

		// A SimplePage gets the servlet path and the request parameters, and is stored under
		// path-index-counter. For example, path "/m", index 4 and counter 17 give "/m-4-17". The
		// counter keeps keys distinct across renders.
		if ((Object)l instanceof SimplePage) {
		    SimplePage sp = (SimplePage)(Object)l;
		    SimplePageManager sm = MasPage.getSimplePageManager();
		    String path = phoneInfo.getServletPath();
		    sp.setServletPath(path);
		    sp.setRequestParameters(phoneInfo.getRequest().getParameterProperties());
		    String key = path + "-" + i + "-" + keySerial.incrementAndGet();
		    sm.put(key, sp);
		    url = getSimplePageLinkPrefix() + key;
		} else {
		    url = l.getLinkUrl();
		}

		String q = l.getQueryString();

		// Session pages put "/-session_id-<id>" in front of the URL; the query string is added
		// afterwards.
		if (page.hasSession()) {

		    String session_id = page.getJallariaHttpServletResponse().getAutoSessionId();
		    url = "/-session_id-" + session_id + url;
		}

		if (q != null) {
		    url = url + "?" + q;
		}
		sb.append("<a href=" + url + ">" + name + "</a><br>");
	    } else if (obj instanceof RemoteLink) {
		RemoteLink r = (RemoteLink)obj;
		String name = r.getName();
		String url = r.getKtfUrl();
		sb.append("<a href=" + url + ">" + name + "</a><br>");
	    } else if (obj instanceof Linkage) {
		Linkage m = (Linkage)obj;

		// SQL menus run their query, then emit one link per parameter row. Each link holds that
		// row's query string, then pid and the presentation row as link text. View rows are read
		// at the same index as parameter rows, so there must be at least as many. pid stays 0 when
		// no page is linked.
		if ((Object)m instanceof SqlMenu) {
		    SqlMenu menu = (SqlMenu)(Object)m;
		    MobilePage next_page = menu.getLinkedPage();

		    try {
			menu.runSql(con);

			PresentationSet view_set = menu.getPresentationSet();
			ParameterSet param_set = menu.getParameterSet();

			view_set.getNames();

			StringRow[] view_rows = view_set.getStringRows();
			StringRow[] param_rows = param_set.getStringRows();

			StringRow view_row = null;
			StringRow param_row = null;

			String view = null;

			int pid = 0;

			if (menu.hasLinkedPage()) {
			    if (next_page != null) {
				pid = next_page.getSerial();
			    }
			}

			String query_string = null;
			String[] query_strings = param_set.getQueryStrings();

			for (int j = 0; j < param_rows.length; j++) {
			    view_row = view_rows[j];
			    param_row = param_rows[j];

			    query_string = query_strings[j];

			    view = view_row.toString();

			    String link = "<a href=\"/mobilegate/mobilegate.jsp?";

			    sb.append(link);
			    sb.append(query_string);

			    // The one-argument encode uses the platform default encoding, whereas the other
			    // menu branches pass the page charset.
			    link = "pid=" + pid
			    + "&link=" + URLEncoder.encode(view)
			    + "\">"
			    + Form.escapeAttribute(view)
			    + "</a><br>"
			    ;

			    sb.append(link);
			}
		    } catch (Exception e) {
			System.out.println("MenuPage: " + e);
			e.printStackTrace();
			s = e.getMessage();
		    }
		} else if ((Object)m instanceof ParameterMenu) {
		    // Parameter menus render only when a page is linked. toString supplies both the link
		    // text and the link parameter. If encoding fails, the exception message takes the
		    // place of the whole anchor.
		    ParameterMenu menu = (ParameterMenu)(Object)m;
		    String view = menu.toString();
		    MobilePage next_page = menu.getLinkedPage();

		    if (next_page != null) {
			int pid = next_page.getSerial();

			try {
			    s = "<a href=/mobilegate/mobilegate.jsp?pid="
			    + pid
			    + "&link="
			    + URLEncoder.encode(view, page.getCharset())
			    + ">"
			    + view
			    + "</a><br>"
			    ;
			} catch (Exception e) {
			    s = e.getMessage();
			}
			sb.append(s);
		    } else {
			if (debug) {
			    System.out.println("MenuPage: ParameterMenu has not linked page : " + view);
			}
		    }
		} else if (m instanceof Menu) {
		    Menu menu = (Menu)m;
		    String link = menu.getName();
		    MobilePage next_page = menu.getLinkedPage();

		    if (next_page != null) {
			int pid = next_page.getSerial();

			try {
			    s = "<a href=/mobilegate/mobilegate.jsp?pid="
			    + pid
			    + "&link="
			    + URLEncoder.encode(link, page.getCharset()) + ">"
			    + link
			    + "</a><br>"
			    ;
			} catch (Exception e) {
			    s = e.getMessage();
			}
			sb.append(s);
		    }
		}
	    }
	}

	// The softkey button is placed after all contents, just before the body closes.
	if (page.hasSoftkey()) {
	    sb.append("<btn name=\"" + page.getSoftkey().getName() + "\" href=\"" + page.getSoftkey().getLinkFullUrl() + "\">");
	}
	sb.append("</body>");
	sb.append("</html>");

	String str = sb.toString();

	if (debug) {
	    System.out.println("KtfMhtmlPagePart: getString: " + str);
	}
	return str;
    }
}
