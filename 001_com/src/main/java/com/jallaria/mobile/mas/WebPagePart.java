/*
 * Renders a page's elements as one HTML document, turning each element into markup in the order
 * getAll returns them. Smart phones get a style block with a device-dependent font size, and
 * consecutive links are laid out in a three-column table. Other phones get plain links separated
 * by line breaks. While building the string, rendering registers images and simple pages with
 * shared managers so their generated URLs can be resolved later. It also runs SQL-backed memos and
 * menus on the given connection.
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

/**
 * MenuPage Representing Html.
 */
class WebPagePart extends PagePart {

	public static boolean debug = false;
	private MasPage page = null;
	private String title = null;
	private Connection con = null;
	private PhoneInfo phoneInfo = null;

	WebPagePart(PhoneInfo phoneInfo, MasPage page, String title, Connection con) {
		if (debug) {
			System.out.println("WebPagePart() isIPhone=" + phoneInfo.isIPhone());
		}
		this.phoneInfo = phoneInfo;
		this.page = page;
		this.title = title;
		this.con = con;
	}
	
	public String getString() {

		String s = null;
		Vector all = page.getAll();

		StringBuffer sb = new StringBuffer();
		if (debug) System.out.println("MenuPage: getPageString: WEB");

		String t = null;
		if (title == null) {
			t = "";
		} else {
			t = title;
		}

		s = "<html><head><title>" + t + "</title>";
		sb.append(s);

		int index = 1;
		int size = all.size();

		// Device checks run in this order and the first match wins, so a phone that reports both
		// Samsung Galaxy and Android gets 30pt. The same size goes into the td, form, input and
		// body styles.
		if (phoneInfo.isSmartPhone()) {
			sb.append("<style>");
			sb.append("td { font-size:");
			String fontSize = "30";
			if (phoneInfo.isSamsungGalaxy()) {
				fontSize = "30";
			} else if (phoneInfo.isOmnia()) {
				fontSize = "25";
			} else if (phoneInfo.isAndroid()) {
				fontSize = "20";
			} else {
				// iPhone and others.
				fontSize = "50";
			}
			sb.append(fontSize);
			sb.append("pt; border:1 solid;}");
			sb.append("form { font-size:"+fontSize+"pt } ");
			sb.append("input { font-size:"+fontSize+"pt } ");

			sb.append("</style>");
			sb.append("</head>");
			s = "<body style=\"font-size:"+fontSize+"pt\">";
		} else {
			sb.append("</head>");
			s = "<body>";
		}

		sb.append(s);

		// linkMode is true while a links table is open. The table closes at the first element that
		// is not a SimpleLink, or after the loop. linkModeCount is not reset between tables, so a
		// later table continues the column position of an earlier one.
		boolean linkMode = false;
		int linkModeCount = 0;
		for (int i = 0; i < size; i++) {
			Object obj = all.elementAt(i);

			boolean isSimpleLink = obj instanceof SimpleLink;
			if (linkMode == true && !isSimpleLink) {
				sb.append("</table>");
				linkMode = false;
			}

			// The image is stored in the shared auto link manager under its serial id, so the
			// /mimage/ URL emitted here can be resolved later.
			if (obj instanceof MobileImage) {
				MobileImage mobileImage = (MobileImage)obj;
				String imageId = mobileImage.getSerialIdString();
				MasPage.getMobileImageAutoLinkManager().put(imageId, mobileImage);
				sb.append("<img src=\"/mimage/"+imageId+"\"><br>");
				
			} else if (obj instanceof Memo) {

				Memo memo = (Memo)obj;
				// Memos with empty text produce nothing. For a SqlMemo, the query runs on the
				// connection and its result is shown; if it throws, the exception message is shown
				// instead.
				if (memo == null || memo.toString().equals("")) {
					continue;
				}
				String m_str = null;
				if (memo instanceof SqlMemo) {
					try {
						SqlMemo m = (SqlMemo)memo;
						m_str = m.runSql(con);
					} catch (Exception e) {
						m_str = e.getMessage();
					}
				} else {
					m_str = memo.toString();
				}

				if (m_str == null) {
					continue;
				}

				String real_str = null;
				int total_length = m_str.length();
				// Long text is shown one slice at a time. Example: with 250 characters and split
				// size 100, split index 1 gives characters 100 to 200 and adds a "next" link.
				// Index 2 gives stop 300, which is clamped to 250, and no link is added.
				if (page.getAutoSplitSize() < total_length) {
					int start = page.getSplitPageIndex()*page.getAutoSplitSize();
					int stop = start+page.getAutoSplitSize();
	
					boolean has_next_link = true;
					if (stop > total_length) {
						stop = total_length;
						has_next_link = false;
					} else {
						has_next_link = true;
					}
	
					real_str = m_str.substring(start, stop);
	
					// add split page
					String next_split_jsp = page.getNextSplitJsp();
					if (has_next_link) {
						page.addSimpleLink(new SimpleLink("next", next_split_jsp));
					}
				} else {
					real_str = m_str;
				}

				BufferedReader in = new BufferedReader(new StringReader(real_str));
				try {
					while ((s = in.readLine()) != null) {
						if (phoneInfo.isSmartPhone()) {
							sb.append(s);
						} else {
							sb.append(s);
						}
						sb.append("<br>");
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
				Form form = (Form)obj;

				if (debug) System.out.println("MenuPage: WEB: have form");
				String form_string = form.getMobileString(0);

				sb.append(form_string);

			} else if (obj instanceof Telephone) {
				Telephone telephone = (Telephone)obj;
				sb.append("<br>");
				if (phoneInfo.isSmartPhone()) {
					sb.append(telephone.getName()+" "+telephone.getPhoneNumber());
				} else {
					sb.append(telephone.getName()+" "+telephone.getPhoneNumber());
				}	
				sb.append("<br>");

			} else if (obj instanceof SimpleLink) {
				SimpleLink link = (SimpleLink)obj;
				String name = link.getName();
				String url = null;
				// A SimplePage is stored in the SimplePageManager together with the current
				// servlet path and request parameters. Its key is built from the servlet path, the
				// element index and the next keySerial value, and the link points at the prefix
				// plus that key. Other links use their own URL.
				if (link instanceof SimplePage) {
					SimplePage sp = (SimplePage)link;
					SimplePageManager sm = MasPage.getSimplePageManager();
					String path = phoneInfo.getServletPath();
					sp.setServletPath(path);
					sp.setRequestParameters(phoneInfo.getRequest().getParameterProperties());
					String key = path + "-" + i + "-" + keySerial.incrementAndGet();
					sm.put(key, sp);
					url = getSimplePageLinkPrefix()+key;
				} else {
					url = link.getLinkUrl();
				}

				// The session prefix is added before the query string is appended, so the query
				// stays at the end of the URL.
				if (page.hasSession()) {
					String session_id = page.getJallariaHttpServletResponse().getAutoSessionId();
					url = "/-session_id-"+session_id + url;
				}

				String q = link.getQueryString();
				if (q != null) {
					url = url + "?" + q;
				}

				if (phoneInfo.isSmartPhone()) {

					if (linkMode == false) {
						sb.append("<table width=\"100%\">");
						linkMode = true;
					}

					// Links fill rows of three: a tr opens at counts 0, 3 and 6 and closes at 2, 5
					// and 8. Cells at even counts are shaded, so the first row shades columns one
					// and three and the second row only column two.
					if (linkModeCount%3 == 0) {
						sb.append("<tr>");
					}
	
					if (debug) System.out.println("iPhone or Nexus One ua="+phoneInfo.getUserAgent());

					sb.append("<td align=center valign=middle ");
					if (linkModeCount%2 == 0) {
						sb.append(" bgcolor=#eeeeee ");
					}
					sb.append(">");

					sb.append("<a href=" + url + ">");
					sb.append(fracture(name));
					sb.append("</a><br>");
					sb.append("</td>");

					if (linkModeCount%3 == 2) {
						sb.append("</tr>");
					}

					linkModeCount++;
				} else {
					sb.append("<a href=" + url + ">");
					sb.append(name);
					sb.append("</a><br>");
				}

			} else if (obj instanceof RemoteLink) {
				RemoteLink r = (RemoteLink)obj;
				String name = r.getName();
				// Remote links use the KTF URL whatever the phone.
				String url = r.getKtfUrl();
				sb.append("<a href=" + url + ">");
				if (phoneInfo.isSmartPhone()) {
					sb.append(name);
				} else {
					sb.append(name);
				}
				sb.append("</a><br>");
			} else if (obj instanceof Linkage) {
				Linkage m = (Linkage)obj;
				// SqlMenu and ParameterMenu are tested before Menu, and the first matching check
				// decides how the entry renders.
				if (m instanceof SqlMenu) {
					SqlMenu menu = (SqlMenu)m;
					MasPage next_page = (MasPage)menu.getLinkedPage();
					try {
						// Sql Access - SqlMemo(), SqlMenu() only.
						menu.runSql(con);
						PresentationSet view_set = menu.getPresentationSet();
						ParameterSet param_set = menu.getParameterSet();
						view_set.getNames();

						// Presentation rows and parameter rows are paired by index, with one link
						// per parameter row. Each link carries the row's parameter query and the
						// linked page's serial as pid, or 0 when there is none. The row text is
						// URL-encoded as the link value and attribute-escaped as the label.
						StringRow[] view_rows = view_set.getStringRows();
						StringRow[] param_rows = param_set.getStringRows();
						StringRow view_row = null;
						StringRow param_row = null;
						int pid = 0;
						if (menu.hasLinkedPage() && next_page != null) {
							pid = next_page.getSerial();
						}
						String present_str = "";
						String param_query = null;
						String[] params = param_set.getQueryStrings();

						for (int rowIndex = 0; rowIndex < param_rows.length; rowIndex++) {
							view_row = view_rows[rowIndex];
							param_row = param_rows[rowIndex];
							param_query = params[rowIndex];
							present_str = view_row.toString();
							s = "<a href=\"/mobilegate/mobilegate.jsp?";
							sb.append(s);
							sb.append(param_query);
							s = "pid=" + pid + "&link=" + URLEncoder.encode(present_str) + "\">" +
														Form.escapeAttribute(present_str) + "</a><br>";
							sb.append(s);
						}
					} catch (Exception menu_e) {
						System.out.println("MenuPage: " + menu_e);
						menu_e.printStackTrace();
						s = menu_e.getMessage();
					}
				} else if (m instanceof ParameterMenu) {
					ParameterMenu menu = (ParameterMenu)m;
					String present_str = menu.toString();
					MasPage next_page = (MasPage)menu.getLinkedPage();
					if (next_page != null) {
						int pid = next_page.getSerial();
						s = "<a href=/mobilegate/mobilegate.jsp?pid=" + pid + "&link=" + URLEncoder.encode(present_str) + ">" + present_str + "</a><br>";
						sb.append(s);
					} else if (debug) {
						System.out.println("MenuPage: ParameterMenu has not linked page : "+present_str);
					}
				} else if (m instanceof Menu) {
					Menu menu = (Menu)m;
					String link = menu.getName();
					MasPage next_page = (MasPage)menu.getLinkedPage();
					if (next_page != null) {
						int pid = next_page.getSerial();
						try {
							// The label is encoded with the page's charset. If encoding fails, the
							// exception message is written in place of the link.
							s = "<a href=/mobilegate/mobilegate.jsp?pid=" + pid + "&link=" + URLEncoder.encode(link, page.getCharset()) + ">" + link + "</a><br>";
						} catch (Exception e) {
							s = e.getMessage();
						}
						sb.append(s);
					}
				}
			}
		}

		if (linkMode) {
			sb.append("</table>");
		}

		if (page.hasSoftkey()) {
			sb.append("<a href=\""+page.getSoftkey().getLinkFullUrl()+"\">"+
							page.getSoftkey().getName()+"</a>");
		}

		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Inserts br after every fifth character except the last, so link names wrap in narrow cells.
	 * For example, "ABCDEFGHIJK" becomes ABCDE, FGHIJ and K separated by br, while "ABCDE" stays
	 * unchanged.
	 */
	private String fracture(String name) {

		int size = name.length();
		int max = 5;
		StringBuffer sb = new StringBuffer();

		for (int i=0; i<size; i++) {
			char c = name.charAt(i);
			sb.append(c);
			if (i%max == max-1 && i<size-1) {
				sb.append("<br>");
			}
		}

		return sb.toString();
	}
}
