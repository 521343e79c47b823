/*
 * Renders a MasPage as one WML 1.1 card for the phone described by the PhoneInfo. getString takes
 * the page items and reorders them in place so every link-like item (SimpleLink, Linkage or
 * RemoteLink) comes after the other items. It then walks the items in order, writing images, memo
 * text, forms and call actions, and writing links as options of a select element whose open and
 * close tags depend on isFirstLink and isLastLink. The stored Connection runs SqlMemo and SqlMenu
 * queries, and an optional page softkey becomes an options action at the end of the card.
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

public class LgtWmlPagePart extends PagePart {
	/**
	 * When true, getString prints trace lines, including the full generated markup, to standard
	 * output.
	 */
	public static boolean debug = false;
	private MasPage page = null;
	private String title = null;
	private Connection con = null;
	private PhoneInfo phoneInfo = null;

	/**
	 * Stores the references as given; the connection is only used later, inside getString, for
	 * SQL-backed memos and menus.
	 */
	LgtWmlPagePart(
		final PhoneInfo phoneInfo,
		final MasPage page,
		final String title,
		final Connection con) {
		this.phoneInfo = phoneInfo;
		this.page = page;
		this.title = title;
		this.con = con;
	} // end LgtWmlPagePart constructor
	
	/**
	 * Scans the cloned page contents from the start and stops at the first link-like item, so the
	 * result is true only when that item is the very object passed (identity, not equals); e.g.
	 * contents [Memo, linkA, linkB] give true for linkA and false for linkB, and a page with no
	 * links gives false.
	 */
	public boolean isFirstLink(final Object link) {
		boolean ok = false;
		Vector all = page.getClonedSimpleContents();
		for(int i=0; i<all.size(); i++) {
			final Object obj = all.elementAt(i);
			if(obj instanceof SimpleLink
				|| obj instanceof Linkage
				|| obj instanceof RemoteLink) {
					if(obj == link) {
						ok = true;
					}
					break;
			}
		}
		return ok;
	} // end isFirstLink(Object)

	/**
	 * Mirror of isFirstLink that scans getAll() from the end, so only the last link-like item,
	 * compared by identity, yields true.
	 */
	public boolean isLastLink(final Object link) {
		boolean ok = false;
		Vector all = page.getAll();
		for(int i=all.size()-1; i>=0; i--) {
			final Object obj = all.elementAt(i);
			if(obj instanceof SimpleLink
				|| obj instanceof Linkage
				|| obj instanceof RemoteLink) {
				if(obj == link) {
					ok = true;
				}
				break;
			}
		}
		return ok;
	} // end isLastLink(Object)

	/**
	 * Stable in-place partition: each link-like item is appended to the end and removed from its
	 * slot, and index steps back so the element that shifted into that slot is checked next; the
	 * loop runs exactly size times, so each original element is checked once, e.g. [L1, M, L2]
	 * becomes [M, L1, L2] with link order kept.
	 */
	private void moveLinkToLast(Vector all) {
		Object obj;
		int size = all.size();
		int index = 0;
		
		for(int i=0; i<size; i++) {
			obj = all.elementAt(index);
			if(obj instanceof SimpleLink
				|| obj instanceof Linkage
				|| obj instanceof RemoteLink
				) {
				all.add(obj);
				all.remove(index);
				index--;
			} // end if
			index++;
		} // end for
	} // end moveLinkToLast(Vector)

	public String getString() {
		Vector all = page.getAll();
		// The reordering changes the vector returned by getAll(), so the links come out together
		// after all other items.
		moveLinkToLast(all);
		
		StringBuffer sb = new StringBuffer();
		if(debug)
			System.out.println("LgtWmlPagePart: getString: LGT");

		String t = null;
		// A null title is treated as empty, and an empty title writes no title paragraph.
		if(title == null) {
			t = "";
		} else {
			t = title;
		}
		
		// The prolog declares a Korean character encoding; the bytes actually sent depend on how
		// the caller encodes this string.
		sb.append("<?xml version=\"1.0\" encoding=\"KS_C_5601-1987\"?>\r\n");
		sb.append("<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\r\n");
		sb.append("<wml><card>");
		
		if(t != null && !t.equals(""))
			sb.append("<p>"+t+"</p>");
		
		sb.append("<p>");
		Object obj;
		int size = all.size();
		for(int i=0; i<size; i++) {
			obj = all.elementAt(i);
			if(obj instanceof MobileImage) {
				MobileImage mobileImage = (MobileImage)obj;
				String imageId = mobileImage.getSerialIdString();
				// Registers the image under its serial id so that a later request to /mimage/<id>
				// can be matched to it.
				MasPage.getMobileImageAutoLinkManager().put(imageId, mobileImage);
				sb.append("<img src=\"/mimage/"+imageId+"\" /><br/>");
			} else if(obj instanceof Memo) {
				Memo memo = (Memo)obj;
				if(memo != null && 
					!memo.toString().equals("")) {
					String m_str = null;
					
					// SQL memos are evaluated against the connection, and a failure puts the
					// exception message, or the exception text when there is no message, in place
					// of the memo content instead of aborting the page.
					if(memo instanceof SqlMemo) {
						try {
							SqlMemo m = (SqlMemo)memo;
							m_str = m.runSql(con);
						} catch(Exception e) {
							m_str = (e.getMessage() != null) ? e.getMessage() : e.toString();
						}
					} else {
						m_str = memo.toString();
					}
					BufferedReader in = new BufferedReader(new StringReader(m_str));
					try {
						String s = null;
						// Each text line is followed by <br/> so that line breaks in the memo
						// survive in WML.
						while((s=in.readLine()) != null) {
							sb.append("" + s + "<br/>");
						} // end while
					} catch(Exception e) {
					} finally {
						if(in != null) {
							try { in.close(); } catch(Exception ignore) { }
						}
					} // end try
				}
			} else if(obj instanceof Form) {
				final Form form = (Form)obj;
				final String form_string = form.getMobileString(3);
				sb.append(form_string);
			} else if(obj instanceof Telephone) {
				final Telephone telephone = (Telephone)obj;
				// A telephone becomes an accept softkey whose WTAI make-call URL asks the handset
				// to dial the number.
				sb.append("<do type=\"vnd.accept\" label=\""+telephone.getName()+"\">");
				sb.append("<go href=\"wtai://wp/mc;"+telephone.getPhoneNumber()+"\"/>");
				sb.append("</do>");
			} else if(obj instanceof SimpleLink) {
				final SimpleLink link = (SimpleLink)obj;
				// The select element opens only before the first link, so all links share one
				// list.
				if(isFirstLink(link))
					sb.append("<select>");
				
				String name = link.getName();
				String url = null;
				
				// A SimplePage is given the current servlet path and request parameters, then
				// stored in the SimplePageManager under path, loop index and a running serial;
				// e.g. path "/m", index 4 and serial 17 give key "/m-4-17", and the option URL
				// points at that key.
				if (obj instanceof SimplePage) {
					SimplePage sp = (SimplePage)obj;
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
				
				String q = link.getQueryString();
				// For session pages the session id is inserted as a path prefix before the query
				// string is appended.
				if(page.hasSession()) {
					String session_id = page.getJallariaHttpServletResponse().getAutoSessionId();
					url = "/-session_id-"+session_id+url;
				}
				if(q != null)
					url += "?"+q;
				String s = "<option onpick=\""+url+"\" title=\"\uD655\uC778\">"+name+"</option>";
				sb.append(s);

				// After the last link the list is closed and a new paragraph opened, so items that
				// follow render outside the select.
				if(isLastLink(obj)) {
					sb.append("</select>");
					sb.append("</p><p>");
				}
			} else if(obj instanceof RemoteLink) {
				if(isFirstLink(obj))
					sb.append("<select>");

				final RemoteLink r = (RemoteLink)obj;
				final String name = r.getName();
				// A RemoteLink supplies its own URL for this renderer through getLgtUrl.
				final String url = r.getLgtUrl();
				final String s = "<option onpick=\""+url+"\" title=\"\uD655\uC778\">"+name+"</option>";
				sb.append(s);

				if(isLastLink(obj)) {
					sb.append("</select>");
					sb.append("</p><p>");
				}
			} else if(obj instanceof Linkage) {
				if(isFirstLink(obj))
					sb.append("<select>");

				final Linkage m = (Linkage)obj;
				// A SqlMenu runs its query, then writes one option per parameter row, pairing view
				// row j with query string j; pid is the linked page's serial or 0, and if an
				// exception occurs it is logged while options already appended stay in the output.
				if(obj instanceof SqlMenu) {
					final SqlMenu sqlMenu = (SqlMenu)obj;
					final MasPage menu_page = (MasPage)sqlMenu.getLinkedPage();
					try {
						sqlMenu.runSql(con);
						final PresentationSet view_set = sqlMenu.getPresentationSet();
						final ParameterSet param_set = sqlMenu.getParameterSet();
						view_set.getNames();
						final StringRow[] view_rows = view_set.getStringRows();
						final StringRow[] param_rows = param_set.getStringRows();

						StringRow view_row = null;	
						StringRow param_row = null;	
						String present_str = null;
						String s = null;
						int pid = 0;
						if(sqlMenu.hasLinkedPage() && menu_page != null) {
							pid = menu_page.getSerial();
						}
						present_str = "";
						String param_query = null;	
						String [] params = param_set.getQueryStrings();
						for(int j=0; j<param_rows.length; j++) {
							view_row = view_rows[j];
							param_row = param_rows[j];
							param_query = params[j];
							present_str = view_row.toString();
							
							s = "<option onpick=\"/mobilegate/mobilegate.jsp?";
							sb.append(s);
							sb.append(param_query);
							// The option label is URL-encoded in the page charset for the link
							// parameter and attribute-escaped for display.
							s = "pid="+pid+"&amp;link="
								+URLEncoder.encode(present_str, page.getCharset())
								+"\" title=\"\uD655\uC778\">"+Form.escapeAttribute(present_str)+"</option>";
							sb.append(s);						
						}
					} catch (Exception menu_e) {
						System.out.println("MenuPage: " + menu_e);
						menu_e.printStackTrace();
						menu_e.getMessage();
					}

				} else if(obj instanceof ParameterMenu) {
					final ParameterMenu menu = (ParameterMenu)obj;
					final String present_str = menu.toString();
					final MasPage menu_page = (MasPage)menu.getLinkedPage();
					if(menu_page != null) {
						final int pid = menu_page.getSerial();
						final String s = "<option onpick=\"/mobilegate/mobilegate.jsp?pid="+pid+"&amp;link="+URLEncoder.encode(present_str)+"\" title=\"\uD655\uC778\">"+present_str+"</option>";
						sb.append(s);			
					} else if(debug) {
						System.out.println("MenuPage: ParameterMenu has not linked page : " + present_str);
					}			
				} else if(m instanceof Menu) {
					final Menu menu = (Menu)m;
					final String link = menu.getName();
					final MasPage menu_page = (MasPage)menu.getLinkedPage();
					if(menu_page != null) {
						final int pid = menu_page.getSerial();
						final String s = "<option onpick=\"/mobilegate/mobilegate.jsp?pid="+pid+"&amp;link="+URLEncoder.encode(link)+"\" title=\"\uD655\uC778\">"+link+"</option>";
						sb.append(s);			
					}			
				}
				if(isLastLink(obj)) {
					sb.append("</select>");
					sb.append("</p><p>");
				}
			}
		} // end for
		sb.append("</p>");
		
		// The page softkey is written after the last paragraph as an options action that goes to
		// its full URL.
		if(page.hasSoftkey()) {
			sb.append("<do type=\"options\" label=\""+page.getSoftkey().getName()+"\">");
			sb.append("<go href=\""+page.getSoftkey().getLinkFullUrl()+"\" />");
			sb.append("</do>");
		}
		
		sb.append("</card></wml>");
		
		final String s = sb.toString();
		
		if(debug)
			System.out.println("LgtWmlPagePart: getString: " + s);
		return s;
	}
} // end LgtWmlPagePart class
