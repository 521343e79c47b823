package com.jallaria.uservletgate.server;

import java.io.Serializable;
import java.util.Vector;

import org.cydalor.mobile.Form;
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.Menu;
import org.cydalor.mobile.MobilePage;

/** 
 * <b>PageManager</b>:<br>
 * This represents a set of MobilePage's as a tree format.
 * <br>
 * <a name="MakeMobilePageSet"></a>
 * <i><b>Make a set of MobilePage</b></i><br>
 * To make a set of MobilePage, you can just construct a tree of MobilePage's 
 * with linkages. The MobilePage tree can be represented 
 * just like an ordinary web folder.<br>
 * If a Menu is linked with another MobilePage, then that Menu uses the linked MobilePage 
 * as a sub-tree just like a sub-folder. 
 * So you can make any size of tree with these MobilePage's and Menu's. <br> 
 * Once you made a tree, it will represent a set of pages.<br>
 * <br>
 * <a name="GetMobilePageByMobilePageSerial"></a>
 * <i><b>Get a MobilePage by serial</b></i>
 * <br>
 * The PageManager represents a MobilePage tree and provides the methods to search MobilePage's 
 * through the tree.<br>
 * <a href="#getMobilePage(int)">getMobilePage(int)</a> searches a MobilePage in the tree by its serial number.<br>
 * <br>
 * And also you can search a MobilePage by its link parameter, with 
 * <a href="#getMobilePage(java.lang.String)">getMobilePage(String)</a> 
 * method. And this is useful when you want to find a specific MobilePage for a purpose.
 */
public class PageManager  implements Serializable{
	public static boolean  debug = false;
	static final long serialVersionUID = -2918607948518474044L;
	/**
	 * Stays null when the constructor gets null; both lookups then return null.
	 */
	MobilePage  rootPage = null;
	public PageManager(MobilePage mobilePage){
		if(debug){System.out.println("PageManager: mobilePage="+mobilePage);}
		this.rootPage = mobilePage;
	}
	/** Get root MobilePage. This is the MobilePage that was given to the constructor.
	 * @return the root MobilePage
	 */
	public MobilePage  getRootPage(){
		return rootPage;
	}
	/** Get a MobilePage by its serial number.<br>
	 * The MobilePage will be searched through the MobilePage set, and return. 
	 * The serial number of the MobilePage can be found through
	 * {@link org.cydalor.mobile.MobilePage#getSerial() MobilePage.getSerial()}
	 * method.  
	 * @param  serial a serial number for a MobilePage which is needed to get a MobilePage.
	 * @return a MobilePage as result, or null if not found.
	 */
	public MobilePage  getMobilePage(int serial){
		if(debug){System.out.println("PageManager: getMobilePage: serial="+serial);}
		// This is logged even when debug is off, while the link-parameter lookup returns null
		// silently.
		if(rootPage == null){
			System.out.println("PageManager: getMobilePage: rootPage is null. search serial="+serial);
			return null;
		}
		// searchTree stops at the first hit, so this holds at most one page.
		Vector  v = new Vector();
		MobilePage  ret = null;
		searchTree(serial , rootPage , v);
		if(v.size() > 0){
			ret = (MobilePage)v.elementAt(0);
		}
		if(debug && ret != null){System.out.println("PageManager: getMobilePage: found page="+ret.getSerial());}
		return ret;
	}
	/** Get a MobilePage by its link parameter.
	 * <br>
	 * The MobilePage will be searched through the MobilePage set, and return. 
	 * @param  title a link parameter of MobilePage to search as string.
	 * @return a MobilePage for the link parameter, if exists. null if not 
	 */
	public MobilePage  getMobilePage(String title){
		if(debug){System.out.println("PageManager: getMobilePage: "+title);}
		MobilePage   ret = null;
		if(rootPage == null){
			return null;
		}
		Vector  v = new Vector();
		searchTree(title , rootPage , v);
		if(v.size() > 0){
			ret = (MobilePage)v.elementAt(0);
		}
		if(ret == null){
			System.out.println("PageManager: getMobilePage: no page for "+title);
		}
		return ret;
	}
	/**
	 * Checks in this order: the page itself, then its form's page, then each Menu linkage
	 * depth-first in array order. A form's page is compared but not searched further. Nothing
	 * records visited pages, so pages linked through menus must form a tree. link_param must not
	 * be null.
	 */
	static MobilePage  searchTree(String link_param, MobilePage page, Vector v){
		String mobilePage_linkparam = page.getLinkParam();
		if(debug){System.out.println("search tree now link_param : "+mobilePage_linkparam + " target="+link_param);}	
		// A page whose link parameter is null does not match.
		if(link_param.equals(mobilePage_linkparam)){
			if(debug){System.out.println("PageManager: searchTree: found : "+link_param+" at "+page);}
			v.addElement(page);
			return page;
		}
		/*	
		 First, Search a form in MobilePage. 
		 Form's MobilePage can be linked with a menu.
		 If any form has the link_param, then return it. 
		 */ 
		if(page.hasForm()){

			Form   form = page.getForm();
			if(form.hasMobilePage()){
				MobilePage   m  = form.getMobilePage();
				if(m != null){
					String  link_name = m.getLinkParam();
					if(link_param.equals(link_name)){
						v.addElement(m);
						return m;
					}
				}
			}
		}
		
		// getLinkages() must not return null.
		Linkage[] menus = page.getLinkages();
		for(int i = 0;i < menus.length;i++){
			Linkage  m = menus[i];
			// Only Menu linkages are followed. Pages reachable only through other linkage types
			// are found by serial but not by link parameter.
			if(m instanceof Menu){
				Menu    menu = (Menu)m;
				MobilePage   link_page = menu.getLinkedPage();
				if(link_page != null){
					MobilePage   ret = searchTree(link_param, link_page, v);
					if(ret != null){
						return ret;
					}
				}
			}
		} 
		return null;
	}
	/**
	 * Follows every Linkage through getLinkedMobilePage(), not just menus. It does not look at
	 * form pages.
	 */
	static MobilePage  searchTree(int target_nid, MobilePage page, Vector v){
		int  now_nid = page.getSerial();
		if(debug){System.out.println("PageManager: searchTree: target_nid="+target_nid+", now="+now_nid);}
		if(now_nid == target_nid){
			if(debug){System.out.println("PageManager: searchTree: found target_nid="+target_nid+", title="+page);}
			v.addElement(page);
			return page;
		}
		Linkage[]  found_links = page.getLinkages();
		if(debug){System.out.println("PageManager: searchTree: target_nid="+target_nid+", now_nid="+now_nid+",linkSize="+found_links.length);}
		for(int i = 0;i < found_links.length;i++){
			Linkage    link = found_links[i];
			MobilePage   link_page = link.getLinkedMobilePage();
			if(link_page != null){
				if(debug){System.out.println("PageManager: searchTree: recursive link_page nid="+link_page.getSerial());}
				MobilePage    ret = searchTree(target_nid, link_page, v);
				if(ret != null){
					return ret;
				}
			}
		}
		return null;
	}
}
