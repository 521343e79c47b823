/*
 * Models one mobile page as a title plus an ordered list, all, of content items (memos, menus,
 * links, forms, images, telephones, simple pages, image maps) and renders it to markup. The add
 * and set methods append items, and the get and has methods scan all and return the first item of
 * the wanted type. setPhoneInfo supplies the markup type, telecom id and path.
 * setRequestParameters pushes parameters into the title and into memos and menus already added.
 * getPageString then runs a SqlTitle's query and hands the page to one page-part class chosen from
 * the phone info and telecom id.
 */
package com.jallaria.mobile.mas;

import com.jallaria.mobile.tree.RemoteLink;
import com.jallaria.uservletgate.server.JallariaPhoneInfo;
import com.jallaria.uservletgate.server.MobileImageAutoLinkManager;
import com.jallaria.uservletgate.server.SimplePageManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.CommandListener;
import org.cydalor.mobile.Form;
import org.cydalor.mobile.ImageMap;
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.MapLink;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.Menu;
import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobileResponse;
import org.cydalor.mobile.MobileServerConfig;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.Softkey;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.SqlTitle;
import org.cydalor.mobile.Telecom;
import org.cydalor.mobile.Telephone;
import org.cydalor.mobile.Title;

public class MasPage implements Serializable,MobilePage{
	public		static		boolean		debug			=	false;
	static		final		long		serialVersionUID	=	-4585845738936592465L;

	/**
	 * Source of the markup type used by the isWml, isMhtml, isHtml and isHdml checks and of the
	 * XHTML test in getPageString; while it is null those checks all give false.
	 */
	private		PhoneInfo				phoneInfo		= null;
	/**
	 * Static, so one manager instance is shared by every page in the JVM; the same holds for
	 * simplePageManager below.
	 */
	private		static		MobileImageAutoLinkManager	mobileImageAutoLinkManager	= new MobileImageAutoLinkManager();
	private		static		SimplePageManager			simplePageManager		= new SimplePageManager();
	private		Title					title			= null;
	/**
	 * MenuListener objects that fireMenuSelection notifies in registration order.
	 */
	private		Vector					listeners		= new Vector();
	/**
	 * Kept beside all only so hasSimpleLink can answer from its size; addSimpleLink fills both
	 * lists, but addSimpleLinkAtFirst and clear touch only all.
	 */
	private		Vector					simpleLinks		= new Vector();
	/**
	 * Telecom id that selects the renderer in getPageString and the content type; the default 0
	 * leads to WebPagePart unless the phone is an XHTML browser.
	 */
	private		int					telecom			= 0;

	/**
	 * Static counter: each constructor copies its current value into serial and then increments
	 * it, so pages get 0, 1, 2 and so on in construction order.
	 */
	private		static		int			master_serial		= 0;
	private		int					serial			= 0;

	private		Command					command			= null;
	private		Linkage					superlink		= null;
	private		String					link_param		= null;
	private		Properties				requestParameters	= null;
	private		MobileResponse				servletResponse		= null;
	private		Connection				jdbcConnection		= null; 
	private		MobileServerConfig			serverConfig		= null;
	private		boolean					autoSplit		= false;
	private		int					autoSplitSize		= 200;
	private		String					pathInfo		= null;
	/**
	 * Zero means this is not a split page; isSplitPage and getNextSplitJsp read it.
	 */
	private		int					splitPageIndex		= 0;
	private		MobileImage				mobileImage		= null;
	private		CommandListener				commandListener		= null;
	private		Softkey					softkey			= null;
	/**
	 * Ordered content of the page; insertion order is the order every getter scans and the order
	 * getLinkages returns.
	 */
	private		Vector					all			= new Vector();
	/**
	 * Only read by getCharset; the File constructor's charset argument does not change it.
	 */
	private		String					charset			= "KSC5601";

	public MasPage() {
		serial = master_serial++;
	}

	/**
	 * The title text also becomes the link parameter, so isLinkParam(t) is true for this page.
	 */
	public MasPage(String t) {
		setLinkParam(t);
		title = new Title(t);
		serial = master_serial++;
	}

	public MasPage(File memoFile) throws IOException {
		this(memoFile,"KSC5601");
	}

	/**
	 * The charset is used only to build the Memo from the file, which is appended as a single
	 * item.
	 */
	public MasPage(File memoFile,String charset) throws IOException {
		serial = master_serial++;
		Memo memo = new Memo(memoFile,charset);
		addMemo(memo);
	}

	public MobileResponse getJallariaHttpServletResponse() {
		return servletResponse;
	}

	public static SimplePageManager getSimplePageManager() {
		return simplePageManager;
	}

	/**
	 * Inserts at index 0 of all only, so scans find this link before other items, but
	 * hasSimpleLink does not count it.
	 */
	public void addSimpleLinkAtFirst(SimpleLink simpleLink) {
		all.add(0,simpleLink);
	}

	/**
	 * Empties only all; the title, simpleLinks, listeners and every other setting stay as they
	 * were.
	 */
	public void clear() {
		all.removeAllElements();
	}

	public boolean hasJallariaHttpServletResponse() {
		if (servletResponse==null)
			return false;
		else
			return true;
	}

	public Softkey getSoftkey() {
		return softkey;
	}

	public Vector getAll() {
		return all;
	}

	public String getCharset() {
		return charset;
	}

	public void setSoftkey(Softkey softkey) {
		this.softkey = softkey;
	}

	public boolean hasSoftkey() {
		if (softkey==null)
			return false;
		else
			return true;
	}

	public void addTelephone(Telephone telephone) {
		all.add(telephone);
	}

	/**
	 * Returns the first Telephone in all, or null when there is none; hasTelephone reuses this
	 * scan.
	 */
	public Telephone getTelephone() {
		Telephone telephone = null;
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Telephone) {
				telephone = (Telephone)obj;
				break;
			}
		}
		return telephone;
	}

	public boolean hasTelephone() {
		Telephone telephone = getTelephone();
		if (telephone==null)
			return false;
		else
			return true;
	}

	public void setCommandListener(CommandListener listener) {
		commandListener = listener;
	}

	public void removeCommandListener() {
		commandListener = null;
	}

	public CommandListener getCommandListener() {
		return commandListener;
	}

	public boolean hasCommandListener() {
		if (commandListener==null)
			return false;
		else
			return true;
	}

	public boolean hasForm() {
		Form form = getForm();
		if (form==null)
			return false;
		else
			return true;
	}

	/**
	 * Same first-match scan as getTelephone; setForm appends, so with several forms only the
	 * earliest one added is returned.
	 */
	public Form getForm() {
		Form form = null;
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Form) {
				form = (Form)obj;
				break;
			}
		}
		return form;
	}

	public static MobileImageAutoLinkManager getMobileImageAutoLinkManager() {
		return mobileImageAutoLinkManager;
	}

	public static MobileImage getAutoLinkedMobileImage(String key) {
		return mobileImageAutoLinkManager.getAndRemove(key);
	}

	public void addMobileImage(MobileImage mobileImage) {
		all.addElement(mobileImage);
	}

	/**
	 * True as soon as any item is a Linkage, Menu or SimpleLink; a page with no items gives false.
	 */
	public boolean hasLinkStyle() {
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Linkage) {
				return true;
			}
			else if (obj instanceof Menu) {
				return true;
			}
			else if (obj instanceof SimpleLink) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both setMemo overloads append rather than replace, so repeated calls add several memos while
	 * getMemo still returns the first.
	 */
	public void setMemo(String memo) {
		addMemo(memo);
	}

	public void setMemo(Memo memo) {
		addMemo(memo);
	}

	public MobileImage getMobileImage() {
		MobileImage mobileImage = null;
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof MobileImage) {
				mobileImage = (MobileImage)obj;
				break;
			}
		}
		return mobileImage;
	}

	public boolean hasMobileImage() {
		MobileImage mobileImage = getMobileImage();
		if (mobileImage==null)
			return false;
		else
			return true;
	}

	public void setSplitPageIndex(int splitPageIndex) {
		this.splitPageIndex = splitPageIndex;
	}

	public int getSplitPageIndex() {
		return splitPageIndex;
	}

	/**
	 * Any index other than 0, negative values included, counts as a split page.
	 */
	public boolean isSplitPage() {
		if (splitPageIndex==0)
			return false;
		else
			return true;
	}

	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	public String getPathInfo() {
		return pathInfo;
	}

	public boolean isAutoSplit() {
		return autoSplit;
	}

	public void setAutoSplit(boolean autoSplit) {
		this.autoSplit = autoSplit;
	}

	public int getAutoSplitSize() {
		return autoSplitSize;
	}

	public void setAutoSplitSize(int size) {
		autoSplitSize = size;
	}

	/**
	 * Only the title and the memos and menus already in all receive the parameters; items added
	 * after this call do not, so content should be added first.
	 */
	public void setRequestParameters(Properties requestParameters) {
		this.requestParameters = requestParameters;
		if (title!=null)
			title.setParameters(requestParameters);
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Memo) {
				Memo memo = (Memo)obj;
				if (memo!=null)
					memo.setParameters(requestParameters);
			}
			else if (obj instanceof Menu) {
				Menu menu = (Menu)obj;
				if (menu!=null)
					menu.setParameters(requestParameters);
			}
		}
	}

	public Properties getRequestParameters() {
		return requestParameters;
	}

	/**
	 * True when the title is a SqlTitle or any item is a SqlMemo or SqlMenu.
	 */
	public boolean hasSql() {
		if (title instanceof SqlTitle)
			return true;

		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof SqlMemo) {
				return true;
			}
			else if (obj instanceof SqlMenu) {
				return true;
			}
		}
		return false;
	}

	public void setLinkParam(String linkParam) {
		link_param = linkParam;
	}

	public String getLinkParam() {
		return link_param;
	}

	/**
	 * A null link gives false; otherwise it is an exact equals against link_param, so a page
	 * without a link parameter never matches.
	 */
	public boolean isLinkParam(String link) {
		if (link==null)
			return false;
		
		if (link.equals(link_param))
			return true;
		else
			return false;
	}

	public void setSuperPageLinkage(Linkage superlink) {
		this.superlink = superlink;
	}

	public Linkage getSuperPageLinkage() {
		return superlink;
	}

	/**
	 * A page with no super page linkage counts as a root page.
	 */
	public boolean isRootPage() {
		if (superlink==null)
			return true;
		else
			return false;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	/**
	 * Passing true needs a title set beforehand, because the command label is
	 * getTitle().toString().
	 */
	public void setCommand(boolean b) {
		if (b) {
			setCommand(new Command(getTitle().toString()));
		}
		else {
			command = null;
		}
	}

	public boolean hasCommand() {
		if (command==null)
			return false;
		else
			return true;
	}

	public Command getCommand() {
		return command;
	}

	public static int getMasterSerial() {
		return master_serial;
	}

	public int getSerial() {
		return serial;
	}

	public void setForm(Form form) {
		all.addElement(form);
	}

	public static void setDebug(boolean d) {
		debug = d;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * One MenuEvent carrying this page is built and handed to each listener in registration order;
	 * the listener count is read once before the loop.
	 */
	void fireMenuSelection(String menuName,String phoneNumber,Properties params) {
		int size = listeners.size();
		MenuEvent event = new MenuEvent(menuName,phoneNumber,this,params);
		for (int i=0; i<size; i++) {
			MenuListener listener = (MenuListener)listeners.elementAt(i);
			listener.menuSelected(event);
		}
	}

	public void addMenuListener(MenuListener listener) {
		listeners.addElement(listener);
	}

	public void removeMenuListener(MenuListener listener) {
		listeners.removeElement(listener);
	}

	public void addMemo(String s) {
		Memo m = new Memo(s);
		addMemo(m);
	}

	public void addMemo(Memo m) {
		all.add(m);
	}

	/**
	 * Counts only links added through addSimpleLink.
	 */
	public boolean hasSimpleLink() {
		if (simpleLinks.size() > 0)
			return true;
		else
			return false;
	}

	public void addSimpleLink(SimpleLink simpleLink) {
		if (debug)
			System.out.println("MenuPage: addSimpleLink: "+simpleLink);
		simpleLinks.addElement(simpleLink);
		all.add(simpleLink);
	}

	public void addSimplePage(SimplePage simplePage) {
		if (debug)
			System.out.println("MenuPage: addSimplePage: "+simplePage);
		all.add(simplePage);
	}

	public void addRemoteLink(RemoteLink remoteLink) {
		all.add(remoteLink);
	}

	public void addImageMap(ImageMap imageMap) {
		all.add(imageMap);
	}

	public Memo getMemo() {
		Memo memo = null;
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Memo) {
				memo = (Memo)obj;
				break;
			}
		}
		return memo;
	}

	public void setTitle(String t) {
		setLinkParam(t);
		title = new Title(t);
	}

	/**
	 * A null title clears the title but leaves the previous link parameter in place.
	 */
	public void setTitle(Title title) {
		if (title!=null)
			setLinkParam(title.getTitleString());
		this.title = title;
	}

	public Title getTitle() {
		return title;
	}

	public void addMenu(Menu menu) {
		all.addElement(menu);
	}

	/**
	 * Only Menu entries are added; any other Linkage is logged by class name and skipped.
	 */
	void addLinkages(Linkage[] list) {
		for (int i=0; i<list.length; i++) {
			Linkage link = list[i];
			if (link instanceof Menu) {
				addMenu((Menu)link);
			}
			else {
				System.out.println("unknown linkage : "+link.getClass().getName());
			}
		}
	}

	/**
	 * The sub-page must have a title, whose text becomes the menu label.
	 */
	public void addMenuPage(MasPage page) {
		Menu menu = new Menu(page.getTitle().toString(),page);
		addMenu(menu);
	}

	/**
	 * Copies the Linkage items of all, in stored order, into a new array that is empty when there
	 * are none.
	 */
	public Linkage[] getLinkages() {
		int size = all.size();
		Vector v = new Vector();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof Linkage) {
				v.addElement(obj);
			}
		}
	
		int v_size = v.size();
		Linkage[] menu_list = new Linkage[v_size];
		for (int i=0; i<v_size; i++) {
			Linkage link = (Linkage)v.elementAt(i);
			menu_list[i] = link;
		}
		return menu_list;
	}

	/**
	 * Besides storing the info, copies its telecom id and path into this page, which drive
	 * renderer choice and getNextSplitJsp.
	 */
	public void setPhoneInfo(JallariaPhoneInfo phoneInfo) {
		this.phoneInfo = phoneInfo;

		setTelecom(phoneInfo.getTelecomId());
		setPathInfo(phoneInfo.getPathInfo());
	}

	String getMarkupType() {
		if (phoneInfo==null)
			return null;

		return phoneInfo.getMarkupType();
	}

	/**
	 * Matches any markup type that ends in "wml", while the mhtml, html and hdml checks below need
	 * an exact match.
	 */
	boolean isWml() {
		String type = getMarkupType();
		if (type==null)
			return false;
	
		if (type.endsWith("wml"))
			return true;
		else
			return false;
	}

	boolean isMhtml() {
		String type = getMarkupType();
		if (type==null)
			return false;

		if (type.equals("mhtml"))
			return true;
		else
			return false;
	}

	boolean isHtml() {
		String type = getMarkupType();
		if (type==null)
			return false;

		if (type.equals("html"))
			return true;
		else
			return false;
	}

	boolean isHdml() {
		String type = getMarkupType();
		if (type==null)
			return false;

		if (type.equals("hdml"))
			return true;
		else
			return false;
	}

	public void setTelecom(int telecom) {
		if (debug)
			System.out.println("MenuPage: setTelecom: "+Telecom.getTelecomName(telecom));
		this.telecom = telecom;
	}

	/**
	 * Renders the whole page, so turning a page into text can run a SqlTitle query.
	 */
	public String toString() {
		String s = getPageString();
		if (debug)
			System.out.println("MenuPage: toString():\r\n"+s);
		return s;
	}

	public void setJdbcConnection(Connection jdbcConnection) {
		this.jdbcConnection = jdbcConnection;
	}

	public void setServerConfig(MobileServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public String getPageString() {
		return getPageString(serverConfig,jdbcConnection,null); 
	}

	/**
	 * Renders with no JDBC connection rather than the stored one.
	 */
	public String getPageString(MobileServerConfig serverConfig) {
		return getPageString(serverConfig,null,null); 
	}

	public String getPageString(MobileServerConfig serverConfig,Connection con,Properties prevParams) {
		StringBuffer sb = new StringBuffer();

		// Title text: empty when there is no title or its text is null; a SqlTitle runs its query
		// on con first, and if that fails the exception message is used as the title.
		Title tt = getTitle();
		String t = "";
		if (tt==null)
			t = "";
		else {
			try {
				if (tt instanceof SqlTitle) {
					((SqlTitle)tt).runSql(con);
				}

				t = tt.toString();
				if (t==null)
					t = "";
			} catch (SQLException e) {
				t = e.getMessage();
			}
		}
		

		String s = null;
		if (debug)
			System.out.println("MasPage: telecom="+telecom);

		// Branch order matters: an XHTML browser wins whatever the telecom id; telecom 1 needs a
		// wml markup type and 2 needs mhtml, while 3 and 0 accept any type. For example, telecom 1
		// with markup "html" matches no branch, and the method returns an empty string.
		if (phoneInfo!=null && phoneInfo.isXhtmlBrowser()) {
			XhtmlPagePart part = new XhtmlPagePart(phoneInfo,this,t,con); 
			sb.append(part.getString());
		}
		else if (telecom==1 && isWml()) {
			SktWmlPagePart part = new SktWmlPagePart(phoneInfo,this,t,con); 
			sb.append(part.getString());
		}
		else if (telecom==2 && isMhtml()) {
			KtfMhtmlPagePart part = new KtfMhtmlPagePart(phoneInfo,this,t,con); 
			sb.append(part.getString());
		}
		else if (telecom==3) {
			LgtWmlPagePart part = new LgtWmlPagePart(phoneInfo,this,t,con); 
			sb.append(part.getString());
		}
		else if (telecom==0) {
			WebPagePart part = new WebPagePart(phoneInfo,this,t,con); 
			sb.append(part.getString());
		}
		else {
			System.out.println("MenuPage: not mobile terminal");
		}


		String result = sb.toString();
		if (debug)
			System.out.println("MenuPage: getPageString: "+result);
		return result;
	}

	/**
	 * Depends on telecom only, not on the markup type or on which branch getPageString took.
	 */
	public String getContentType() {
		String type = Telecom.getContentTypeForTelecom(telecom);
		return type;
	}

	/**
	 * Needs pathInfo set. For an unsplit page it drops the last four characters (a ".jsp" suffix)
	 * and adds "_1_sp.jsp", so "/m/p.jsp" gives "/m/p_1_sp.jsp". For a split page it cuts at the
	 * last dot and adds the next index, so "/m/p.jsp" with index 1 gives "/m/p_2_sp.jsp".
	 */
	String getNextSplitJsp() {
		String next_jsp = null;
		String path = getPathInfo();

		if (isSplitPage()) {
			int i = path.lastIndexOf(".");
			int next_page = getSplitPageIndex()+1;
			next_jsp = path.substring(0,i)+"_"+next_page+"_sp.jsp";
		}
		else {
			next_jsp = path.substring(0,path.length()-4)+"_1_sp.jsp";
		}

		return next_jsp;
	}

	/**
	 * Builds a new list in which each ImageMap is replaced by the SimpleLinks of its map links, in
	 * map order; every other item is the same object as in all, not a copy.
	 */
	Vector getClonedSimpleContents() {
		Vector v = new Vector();
		int size = all.size();
		for (int i=0; i<size; i++) {
			Object obj = all.elementAt(i);
			if (obj instanceof ImageMap) {
				ImageMap imageMap = (ImageMap)obj;
				int mapSize = imageMap.size();
				for (int c=0; c<mapSize; c++) {
					MapLink mapLink = imageMap.getMapLink(c);
					SimpleLink slink = mapLink.getSimpleLink();
					v.add(slink);
				}
			}
			else {
				v.add(obj);
			}
		}
		return v;
	}

	/**
	 * A JallariaPhoneInfo goes to the overload that also sets telecom and path; any other
	 * PhoneInfo is only stored, leaving telecom and pathInfo as they were.
	 */
	public void setPhoneInfo(PhoneInfo phoneInfo) {
		if (phoneInfo instanceof JallariaPhoneInfo) {
			setPhoneInfo((JallariaPhoneInfo)phoneInfo);
			return;
		}
		this.phoneInfo = phoneInfo;
	}

	public void setServletResponse(MobileResponse response) {
		servletResponse = response;
	}

	/**
	 * False when there is no response; otherwise the response's hasAutoSession decides.
	 */
	boolean hasSession() {
		if (servletResponse==null)
			return false;
		else
			return servletResponse.hasAutoSession();
	}

}
