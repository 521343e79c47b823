/*
 * Renders a page's content list as one WML card, appending markup for each item by type: images,
 * text memos (optionally filled by SQL), forms, phone calls, links and menus. Each link-like item
 * becomes a <do> element with a running vnd.skmn number, so numbering follows the order links
 * appear. SQL-backed items run on the connection given at construction, and simple pages are
 * stored in a shared manager under a generated key before their link is written. The whole card is
 * built in one buffer and returned by getString.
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
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.Telephone;

public class SktWmlPagePart extends PagePart {

	public static boolean debug = false;
	private MasPage page = null;
	private String title = null;
	private Connection con = null;

	private PhoneInfo phoneInfo = null;

	SktWmlPagePart(PhoneInfo phoneInfo, MasPage page, String title, Connection con) {
		this.phoneInfo = phoneInfo;
		this.page = page;
		this.title = title;
		this.con = con;
	}

	public String getString() {

		Vector all = page.getClonedSimpleContents();

		StringBuffer sb = new StringBuffer();

		String t = null;

		if (debug)
			System.out.println("SktWmlPagePart: getString: SKT");

		if (title == null) {
			t = "";
		} else {
			t = title;
		}
		
		if (debug)
			System.out.println("MenuPage: getPageString: SKT");
		
		sb.append("<?xml version=\"1.0\" encoding=\"KS_C_5601-1987\"?>\r\n");
		sb.append("<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\r\n");
		sb.append("<wml><card title=\"" + t + "\">"); 
		sb.append("<p>");

		// Softkey number for vnd.skmn; it starts at 1 and only links, remote links and menu rows
		// advance it, so telephone and page softkeys do not shift the numbering.
		int index = 1;
		int size = all.size();

		for (int i = 0; i < size; i++) {

			Object obj = all.elementAt(i);

			if (obj instanceof MobileImage) {
				MobileImage mobileImage = (MobileImage) obj;
				String imageId = mobileImage.getSerialIdString();

				// The /mimage/ path written next uses the same serial id that the image is
				// registered under here.
				MasPage.getMobileImageAutoLinkManager().put(imageId, mobileImage);
				String imgString = "<img src=\"/mimage/" + imageId + "\" />";
				sb.append(imgString);
				if(debug)
					System.out.println("MenuPage: imgstr=" + imgString);

			} else if (obj instanceof Memo) {
				
				Memo memo = (Memo) obj;
				if (memo == null || memo.toString().equals(""))
					continue;
				
				String m_str = null;
				if (memo instanceof SqlMemo) {
					try {
						SqlMemo m = (SqlMemo) memo;
						// A failing SQL memo does not abort the page: its exception message, or
						// toString when the message is null, is shown in place of the result.
						m_str = m.runSql(con);
					} catch (Throwable e) {
						e.printStackTrace();
						m_str = (e.getMessage() != null) ? e.getMessage() : e.toString();
					}
				} else {
					m_str = memo.toString();
				}

				// Splits the text into lines and ends each with <br/>, so a memo "a\nb" yields
				// "a<br/>b<br/>".
				BufferedReader in = new BufferedReader(new StringReader(m_str));
				try {
					String s = null;
					while ((s = in.readLine()) != null) {
						// 각 줄을 <br/>로 구분해 붙인다.
						sb.append(s + "<br/>"); // TODO NOT WML
					}
				} catch (Exception e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
			} else if (obj instanceof Form) {
				Form form = (Form) obj;
				String form_string = form.getMobileString(1);
				sb.append(form_string);
				
			}  else if (obj instanceof Telephone) {
				Telephone telephone = (Telephone) obj;
				// Telephone items become a vnd.call softkey whose WTAI href dials the number; they
				// take no vnd.skmn number.
				sb.append("<do type=\"vnd.call\" label=\"" + telephone.getName() + "\">");
				sb.append("<go href=\"wtai://wp/mc;" + telephone.getPhoneNumber() + "\" />");
				sb.append("</do>");

			} else if (obj instanceof SimpleLink) {

				SimpleLink link = (SimpleLink) obj;

				String name = link.getName();
				String url = null;

				if (link instanceof SimplePage) {
					
					// NOT WML
					SimplePage sp = (SimplePage) link;
					SimplePageManager sm = MasPage.getSimplePageManager();
					String path = phoneInfo.getServletPath();
					sp.setServletPath(path);

					// SimplePage에 요청 파라메터를 넘긴다.
					sp.setRequestParameters(phoneInfo.getRequest().getParameterProperties());
					// The key joins servlet path, item position and a serial counter, e.g.
					// "/m-3-17", so repeated renderings of the same page store separate entries.
					String key = path + "-" + i + "-" + keySerial.incrementAndGet();
					sm.put(key, sp);
					url = getSimplePageLinkPrefix() + key;
				} else {
					// URL일 경우
					url = link.getLinkUrl();
				}

				String q = link.getQueryString();

				if (page.hasSession() && !url.toLowerCase().startsWith("http://")) {

					String session_id = page.getJallariaHttpServletResponse().getAutoSessionId();
					url = "/-session_id-" + session_id + url;

				}

				// The link's own query goes after any session prefix, so "/a" with query "x=1"
				// becomes "/-session_id-ID/a?x=1".
				if (q != null) {
					url = url + "?" + q;
				}

				String s = "<do type=\"vnd.skmn" + (index++) + "\" label=\"" + name + "\">" 
				+ "<go href=\"" + url	+ "\"/>" 
				+ "</do>";

				sb.append(s);

			} else if (obj instanceof RemoteLink) {
				
				RemoteLink r = (RemoteLink) obj;
				String name = r.getName();
				String url = r.getSktUrl();
				String s = "<do type=\"vnd.skmn" + (index++) + "\" label=\"" + name + "\">" 
				+ "<go href=\"" + url + "\"/>"
				+ "</do>";
				sb.append(s);

			} else if (obj instanceof Linkage) {
				
				Linkage m = (Linkage) obj;

				if (debug)
					System.out.println("Menu class : " + m.getClass().getName());

				// SqlMenu extends Menu, so it must be tested before the plain Menu branch below or
				// it would render as a single link.
				if (m instanceof SqlMenu) {
					
					SqlMenu menu = (SqlMenu) m;
					MasPage next_page = (MasPage) menu.getLinkedPage();

					try {
						// runSql fills the presentation and parameter sets read just below; if it
						// or the loop throws, the error is logged, rows already written stay, and
						// the rest of the page still renders.
						menu.runSql(con);
						PresentationSet view_set = menu.getPresentationSet();
						ParameterSet param_set = menu.getParameterSet();

						view_set.getNames();
						StringRow[] view_rows = view_set.getStringRows();
						StringRow[] param_rows = param_set.getStringRows();
						// view_rows[i] == param_rows[i]

						StringRow view_row = null;
						StringRow param_row = null;
						int pid = 0;
						// pid stays 0 when the menu has no linked page, so rows still point at the
						// gateway.
						if (menu.hasLinkedPage() && next_page != null) {
							pid = next_page.getSerial();
						}

						String present_str = "";
						String param_query = null;
						String[] params = param_set.getQueryStrings();

						// Rows are paired by index: the view row gives the label and the parameter
						// row the query, which already ends in '&', so "pid=" follows directly.
						for (int j = 0; j < param_rows.length; j++) {
							view_row = view_rows[j];
							param_row = param_rows[j];
							param_query = params[j];

							present_str = view_row.toString();
							String s = "<do type=\"vnd.skmn" + (index++) + "\" label=\"" + Form.escapeAttribute(present_str) + "\">" 
							+ "<go href=\"/mobilegate/mobilegate.jsp?";
							sb.append(s); 

							sb.append(param_query);

							// The label is encoded with the page charset here, while the Menu and
							// ParameterMenu branches use the default encoding.
							s = "pid=" + pid + "&link="
									+ URLEncoder.encode(present_str, page.getCharset()) + "\"/>" 
									+ "</do>";

							sb.append(s);
						}

					} catch (Exception menu_e) {
						System.out.println("MenuPage: " + menu_e);
						menu_e.printStackTrace();
						menu_e.getMessage();
					}

				} else if (m instanceof ParameterMenu) {

					ParameterMenu menu = (ParameterMenu) m;
					String present_str = menu.toString();
					MasPage next_page = (MasPage) menu.getLinkedPage();

					// Without a linked page no softkey is written and the number is not advanced.
					if (next_page != null) {
						int pid = next_page.getSerial();
						String s = "<do type=\"vnd.skmn" + (index++) + "\" label=\"" + present_str + "\">"
							+ "<go href=\"/mobilegate/mobilegate.jsp?"+ "pid=" + pid + "&link="
							+ URLEncoder.encode(present_str) + "\"/>" 
							+ "</do>";
						sb.append(s);

					} else {
						if (debug)
							System.out.println("MenuPage: ParameterMenu has not linked page : " + present_str);
					}

				} else if (m instanceof Menu) {
					Menu menu = (Menu) m;
					String link = menu.getName();
					MasPage next_page = (MasPage) menu.getLinkedPage();

					if (next_page != null) {
						int pid = next_page.getSerial();
						String s = "<do type=\"vnd.skmn" + (index++) + "\" label=\"" + link + "\">" 
							+ "<go href=\"/mobilegate/mobilegate.jsp?" + "pid=" + pid + "&link="
							+ URLEncoder.encode(link) + "\"/>"
							+ "</do>";
						sb.append(s);
					} else {
						if (debug)
							System.out.println("MenuPage: Menu has not linked page : " + link);
					}
				}

			}
		}

		sb.append("</p>");

		// The optional page softkey goes outside the paragraph as a vnd.up action pointing at the
		// softkey's full URL.
		if (page.hasSoftkey()) {
			sb.append("<do type=\"vnd.up\" label=\"" + page.getSoftkey().getName() + "\">");
			sb.append("<go href=\"" + page.getSoftkey().getLinkFullUrl() + "\" />");
			sb.append("</do>");
		}


		sb.append("</card></wml>");
		String s = sb.toString();

		if (debug)
			System.out.println("SktWmlPagePart: getString: " + s);

		return s;

	}
}
