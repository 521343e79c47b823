/*
 * Keeps the design-time state of one page box on the editor canvas. This state is its location and
 * bounding rectangle, title, memo, image, outgoing links and flags. The geometry methods derive
 * the title strip, memo area and link anchor from the location, and the editor uses them to
 * hit-test points. getLinkages turns the design links, in list order, into runtime menu objects
 * that carry each linked page forward. A page also holds superlink, the link that points to it;
 * removeLink on the parent page clears that back-reference. Many MobilePage members are empty,
 * return fixed values or throw UnsupportedOperationException, because this class does no page
 * rendering.
 */
package com.jallaria.mobile.designer;

import com.jallaria.mobile.mas.ParameterMenu;
import com.jallaria.mobile.mas.SqlMenu;
import com.jallaria.mobile.tree.RemoteLink;
import com.jallaria.uservletgate.server.ServerConfig;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.CommandListener;
import org.cydalor.mobile.Form;
import org.cydalor.mobile.ImageMap;
import org.cydalor.mobile.Linkage;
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
import org.cydalor.mobile.Telephone;
import org.cydalor.mobile.Title;

/**
 * 편집모드로 페이지를 그리기 위한 클래스<br>
 * MobilePage를 상속받지 않음
 * 
 */
public class MobilePageInDesign implements Serializable, org.cydalor.mobile.MobilePage {

    String name = null;
    Rectangle rectangle = null;
    Point location = null;
    /**
     * Holds Link objects, including SqlLink and ParameterLink entries; getLinks, getLinkStrings
     * and the starting-link methods cast every element to Link.
     */
    Vector links = new Vector();
    Vector homepages = new Vector();
    boolean traceOK = false;
    Title title = null;
    Memo memo = null;
    private Point onPoint = null;
    /**
     * Shared by all instances: each constructor takes the current value as its serial and then
     * increments it, so pages created in one run get 0, 1, 2 and so on.
     */
    static int master_serial = 0;
    int serial = 0;
    /**
     * The link on another page whose target is this page; removeLink on that other page resets it
     * to null.
     */
    Link superlink = null;
    /**
     * Filled only by addSimpleLink; nothing in this class reads it back.
     */
    Vector simpleLinks = new Vector(); // 서버 페이지에서 마크업까지 정의된 simplelink
    /**
     * Stored and returned by the accessors only; this class does not split anything itself.
     */
    boolean autoSplit = false;
    int autoSplitSize = 200;

    /**
     *@param x int
     *@param y int
     */
    public MobilePageInDesign (int x, int y) {
        // Post-increment: the first page gets serial 0 and master_serial becomes 1.
        serial = master_serial++;
        location = new Point (x, y);
        // Every page starts with a fixed 100 by 200 box whose top-left corner is the given point.
        setRectangle (new Rectangle (location.x, location.y, 100, 200));
    }

    public void setSuperPageLink (Link link) {
        this.superlink = link;
    }

    public Link getSuperPageLink () {
        return superlink;
    }

    /**
     *@return Linkage[]
     */
    public Linkage[] getLinkages () {
        // Converts each design link into a Linkage in list order; elements that match none of the
        // three branches are skipped.
        Vector v = new Vector ();
        int size = links.size ();
        for (int i = 0; i < size; i++) {
            Object obj = links.elementAt (i);
            // ParameterLink extends Link, so the specific types must be tested before the plain
            // Link branch; otherwise a parameter link would become an ordinary Menu.
            if (obj instanceof SqlLink) {
                SqlLink link = (SqlLink) obj;
                SqlMenu menu = new SqlMenu (link.getSql ());
                menu.setQmarkNames (link.getQmarkNames ());
                menu.setQmarkTypes (link.getQmarkTypes ());
                // Presentation and parameter names are copied only when a target page exists; the
                // SQL text and the question-mark names and types are always copied.
                if (link.hasLinkedPage ()) {
                    MobilePage mpage = link.getLinkedPage ();
                    menu.setLinkedMobilePage (mpage);
                    menu.setPresentaionNames (link.getPresentationNames ());
                    menu.setParameterNames (link.getParameterNames ());                    
                }
                v.addElement (menu);
            } else if (obj instanceof ParameterLink) {

                ParameterLink link = (ParameterLink) obj;
                ParameterMenu menu = new ParameterMenu (link.getCompositeString ());
                if (link.hasLinkedPage ()) {
                    MobilePage mpage = link.getLinkedPage ();
                    menu.setLinkedMobilePage (mpage);


                }
                v.addElement (menu);
            } else if (obj instanceof Link) {
                Link link = (Link) obj;
                // A plain link becomes a Menu labelled with the link name, and the only diagnostic
                // is the console line below.
                Menu menu = new Menu (link.getName ());
                // add next page
                if (link.hasLinkedPage ()) {
                    MobilePage mpage = link.getLinkedPage ();
                    menu.setLinkedMobilePage (mpage);
                    System.out.println ("data menu link " + link.toString () + " -> " + mpage.getTitle ());
                } else {
                    System.out.println ("link " + link + "에 연결된 페이지 없음");
                }
                v.addElement (menu);
            }
        }
        // Copies the collected menus into a typed array of exactly the collected size, so an empty
        // link list gives a zero-length array.
        Linkage[] list = new Linkage[v.size ()];
        for (int i = 0; i < v.size (); i++) {
            list[i] = (Linkage) v.elementAt (i);
        }
        return list;
    }

    /**
     *@return boolean
     */
    public boolean hasMemo () {
        if (memo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     *@return boolean
     */
    public boolean isSqlMemo () {
        // False when there is no memo at all, as well as when the memo is a plain Memo.
        if (hasMemo ()) {
            if (memo instanceof SqlMemo)
                return true;
            else
                return false;

        } else {
            return false;
        }
    }

    /**
     *@return String
     */
    public String toString () {
        // Falls back to an empty string so that a page without a title still prints safely.
        if (title == null) {
            return "";
        } else {
            return title.toString ();
        }
    }

    /**
     * 시작링크 설정
     *@param indexOfLinkList int
     */
    public void setStartingLink (int indexOfLinkList) {
        // Marks only the chosen link and does not clear the others; call resetStartingLink first
        // if only one starting link should remain. A bad index throws
        // ArrayIndexOutOfBoundsException.
        Link link = (Link) links.elementAt (indexOfLinkList);
        link.setStartingLink (true);
    }

    /**
     *@return Link
     */
    public Link getStartingLink () {
        // Returns the first link in list order whose isSelected is true, or null if none is.
        int size = links.size ();
        for (int i = 0; i < size; i++) {
            Link link = (Link) links.elementAt (i);
            if (link.isSelected ())
                return link;
        }
        return null;
    }

    /**
     *@return Link[]
     */
    public Link[] getLinks () {
        int size = links.size ();
        Link[] list = new Link[size];
        for (int i = 0; i < size; i++) {
            list[i] = (Link) links.elementAt (i);
        }
        return list;
    }

    /**
        * Remove Link pointed
        *@param link Link
        */
       public void removeLink(Link link)
       {
           // A null argument is ignored.
           if(link == null) return;
           // The target page's back-reference is cleared before the link leaves the list, so the
           // target no longer points at a removed link.
           MobilePageInDesign page = link.getLinkedPage ();
           if(page != null)
           {
               page.setSuperPageLink (null); // remove super link
           }
           // removeElement drops only the first equal occurrence.
           links.removeElement (link); // remove it

       }
    /**
     *@return boolean
     */
    public boolean hasStartingLink () {
        Link link = getStartingLink ();
        if (link == null)
            return false;
        else
            return true;
    }

    /**
     * 시작 링크 초기화
     */
    public void resetStartingLink () {
        // Clears the starting flag on every link; this is the counterpart of setStartingLink.
        int size = links.size ();
        for (int i = 0; i < size; i++) {
            Link link = (Link) links.elementAt (i);
            link.setStartingLink (false);
        }
    }

    /**
     *@param p Point
     */
    public void setOnPoint (Point p) {
        onPoint = p;
    }

    /**
     *@return Point
     */
    public Point getOnPoint () {
        return onPoint;
    }

    /**
     *@return String[]
     */
    public String[] getLinkStrings () {
        // Gives one name per link in list order, so index i matches getLinks()[i] and
        // setStartingLink(i).
        int size = links.size ();
        String[] list = new String[size];
        for (int i = 0; i < size; i++) {
            Link link = (Link) links.elementAt (i);
            list[i] = link.getName ();
        }
        return list;
    }

    /**
     *@param title String
     */
    public void setTitle (String title) {
        this.title = new Title (title);
    }

    /**
     *@param title Title
     */
    public void setTitle (Title title) {
        this.title = title;
    }

    /**
     *@return Title
     */
    public Title getTitle () {
        return title;
    }

    /**
     *@param memo String
     */
    public void setMemo (String memo) {
        this.memo = new Memo (memo);
    }

    /**
     *@param memo Memo
     */
    public void setMemo (Memo memo) {
        this.memo = memo;
    }

    /**
     *@return Memo
     */
    public Memo getMemo () {
        return memo;
    }

    /**
     *@param p Point
     */
    public void setLocation (Point p) {
        // Rebuilds the rectangle at 100 by 200, so any other size set earlier through setRectangle
        // is lost when the page moves.
        location = p;
        setRectangle (new Rectangle (p.x, p.y, 100, 200));
    }

    /**
     * 이동하다.<br>-Move
     *@param v int
     *@param h int
     */
    public void moveLocation (int v, int h) {
        // v shifts x and h shifts y. For example, (50,40) moved by (5,-10) becomes (55,30), with
        // the box at (55,30,100,200).
        Point p = getLocation ();
        Point new_p = new Point (p.x + v, p.y + h);
        setLocation (new_p);
    }

    /**
     *@return Rectangle
     */
    public Rectangle getTitleRectangle () {
        // The title strip is the top 20 pixels of the page box and spans the current box width.
        Rectangle title_rect = new Rectangle (location.x, location.y, getWidth (), 20);
        return title_rect;
    }

    /**
     *@return int
     */
    public int getTitleRectangleHeight () {
        return 20;
    }

    /**
     *@return Rectangle
     */
    public Rectangle getMemoRectangle ()
{
        // The memo area starts 23 pixels below the top, leaving a 3-pixel gap after the 20-pixel
        // title. For a page at (0,0) it covers y from 23 to 82.
        Rectangle memo_rect = new Rectangle (location.x, location.y+23, getWidth (), 60);
        return memo_rect;
    }

    /**
     *@return int
     */
    public int getMemoRectangleHeight () {
        return 60;
    }

    /**
     * @param p Point
     * @return boolean
     */
    public boolean isOnTitle (Point p) {
        // Rectangle.contains counts points on the left and top edges as inside and points on the
        // right and bottom edges as outside.
        Rectangle rect = getTitleRectangle ();
        return rect.contains (p);
    }

    /**
     * @param p Point
     * @return boolean
     */
    public boolean isOnMemo (Point p) {
        Rectangle rect = getMemoRectangle ();
        return rect.contains (p);
    }

    /**
     * @return java.lang.String
     */
    public String getName () {
        return name;
    }

    /**
     *@param name String
     */
    public void setName (String name) {
        this.name = name;
    }

    /**
     *@param t boolean
     */
    public void setTrace (boolean t) {
        traceOK = t;
    }

    /**
     *@return boolean
     */
    public boolean isTraced () {
        return traceOK;
    }

    /**
     *@return Image
     */
    public Image getImage () {
        // Builds the file name from the page name plus ".jpg", relative to the working directory;
        // with a null name the file name becomes "null.jpg".
        Image image = Toolkit.getDefaultToolkit ().createImage (name + ".jpg");
        return image;
    }

    /**
     *@param link String
     */
    public void addLink (String link) {
        // Wraps the name in a new Link owned by this page; the other overloads add ready-made link
        // objects as given.
        links.addElement (new Link (this, link));
    }

    /**
     *@param link SqlLink
     */
    public void addLink (SqlLink link) {
        links.addElement (link);
    }

    /**
     *@param link ParameterLink
     */
    public void addLink (ParameterLink link) {
        links.addElement (link);
    }

    /**
     *@param r Rectangle
     */
    public void setRectangle (Rectangle r) {
        rectangle = r;
    }

    /**
     *@param p Point
     *@return boolean
     */
    public boolean contains (Point p) {
        // A null point is never inside.
        if (p == null)
            return false;
        // The constructor always sets a rectangle, so it is null here only if setRectangle(null)
        // was called; the case is logged and treated as a miss.
        if (rectangle == null) {
            System.out.println (name + " rectanle is null");
            return false;
        }
        boolean in = rectangle.contains (p);
        return in;
    }

    /**
     * 이동하다.
     *@param v int
     *@param h int
     */
    public void move (int v, int h) {
        // Same effect as moveLocation: the offsets go through setLocation, which also resets the
        // box size.
        int x = (int) location.getX ();
        int y = (int) location.getY ();
        int new_x = x + v;
        int new_y = y + h;
        setLocation (new Point (new_x, new_y));
    }

    /**
     *@return int
     */
    public int getWidth () {
        // Width and height come from the rectangle, which stays 100 by 200 unless setRectangle
        // changes it before the next move.
        return rectangle.width;
    }

    /**
     *@return int
     */
    public int getHeight () {
        return rectangle.height;
    }

    /**
     *@return Point
     */
    public Point getLocation () {
        return location;
    }

    /**
     *@param commandListener CommandListener
     */
    public void setCommandListener(CommandListener commandListener){}

    /**
     Free command listener
    */ 
    public void removeCommandListener(){}

    /**
     *@return boolean
     */
    public boolean hasCommandListener(){
        // Command listeners are not kept at design time: the setter ignores its argument and these
        // queries always report none.
        return false;}

     /**
     *@return CommandListener
     */
    public CommandListener getCommandListener(){
        return null;
    }
    /**
     *@return Point
     */
    public Point getLinkLocation ()
{
        // Link lines start 10 pixels right of and below the top-left corner; a page at (50,40)
        // anchors its links at (60,50).
        int x = location.x + 10;
        int y = location.y + 10;
        return new Point(x,y);

    }
    /**
     * @param number Telephone
     */
    public void addTelephone(Telephone number){
    }

    /**
     *@return Telephone
     */
    public Telephone getTelephone(){
        return null;
    }

    /**
     *@return boolean
     */
    public boolean hasTelephone(){
        return false;
    }

     /**
     *@param remoteLink RemoteLink
     */
    public void addRemoteLink(RemoteLink remoteLink){
    }

     /**
     *@param imageMap ImageMap
     */
    public void addImageMap(ImageMap imageMap){
    }

    /**
     *@param softkey Softkey
     */
    public void setSoftkey(Softkey softkey){
    }


    /**
     *@param simplePage SimplePage
     */
    public void addSimplePage(SimplePage simplePage) {}

    public void clear() {}

    /**
     *@param simpleLink SimpleLink
     */
    public void addSimpleLinkAtFirst(SimpleLink simpleLink) {}

    /**
     *@return boolean
     */
    public boolean hasForm() {
        // Reports whether the form field is non-null; setForm below leaves the field unchanged.
        if(form == null)
            return false;
        else
            return true;
    }

    Form form = null;
    /**
        *@return Form
        */
       public Form getForm(){
           return form;
       }

    /**
     *@param mobileImage MobileImage
     */
    public void addMobileImage(MobileImage mobileImage){
        // Replaces any earlier image, so the page keeps only the latest one.
        this.mobileImage = mobileImage;
    }
    private MobileImage mobileImage = null;
    /**
     *@return MobileImage
     */
    public MobileImage getMobileImage(){
        return mobileImage;
    }
    /**
     *@return boolean
     */
    public boolean hasMobileImage() {
        if(mobileImage == null)
                return false;
        else
                return true;
    }
    /**
     *@return boolean
     */
    public boolean isAutoSplit() {
		return autoSplit;
	}

	/**
	 *@param autoSplit boolean
	 */
	public void setAutoSplit(boolean autoSplit) {
		this.autoSplit = autoSplit;
	}
	/**
	 *@return int
	 */
	public int getAutoSplitSize() {
		return autoSplitSize;
	}

	/**
	 *@param autoSplitSize int
	 */
	public void setAutoSplitSize(int autoSplitSize) {
		this.autoSplitSize = autoSplitSize;
	}
     public void addSimpleLink(SimpleLink simpleLink){
         // Appends in call order; addSimpleLinkAtFirst is empty and does not insert here.
         simpleLinks.addElement(simpleLink);
     }
    /**
     *@param form Form
     */
    public void setForm(Form form) {}

    /**
     *
     *@param value String
     */
    public void addMemo(String value) {
       // The first call creates the memo and later calls append text to it.
       if(memo == null)
          memo = new Memo(value);
       else
          memo.append(value);
    }

    /**
     *@param cm Memo
     */
    public void addMemo(Memo cm){
       // The first Memo passed in becomes the page's memo itself, so later appends change that
       // caller's object.
       if(memo == null)
          memo = cm;
       else
          memo.append(cm);
    }

	/**
     *@return java.lang.String
     */
    public String getLinkParam() {return "";}

	/**
	 *@param linkParam java.lang.String
	 */
	public void setLinkParam(java.lang.String linkParam) {}

	/**
	 *@return int
	 */
	public int getSerial() {return 0;}

        /**
         *@param rp Properties
         */
        public void setRequestParameters(Properties rp){}

	/**
	 * @param purpose String
	 */
	public void setDescription(String purpose) {}

    /**
	 *@param c Command
	 */
	public void setCommand(Command c) {}

	/**
	 *@return boolean
	 */
	public boolean hasCommand() {return false;}

	/**
	 *@return Command
	 */
	public Command getCommand() {return null;}

    /**
     *@return java.lang.String
     */
    public java.lang.String getContentType() {return null;}

    /**
     *@return boolean
     */
    public boolean hasSql() {
        return false;
    }

    /**
     *@param telecom int
     */
    public void setTelecom(int telecom) {
    }

    /**
     *@param serverConfig ServerConfig
     *@return String
     */
    public String getPageString(ServerConfig serverConfig) {
        // The ServerConfig overloads return null. The MobileServerConfig overloads and the
        // remaining setters below throw UnsupportedOperationException, so calling them on a
        // designer page fails.
        return null;
    }

    /**
     *@param serverConfig ServerConfig
     *@param stdConnection Connection
     *@param prevParems java.util.Properties
     *@return String
     */
     public String getPageString(ServerConfig serverConfig, Connection stdConnection, java.util.Properties prevParems) {

        return null;
    }

    /**
     *@param serverConfig MobileServerConfig
     *@return String
     */
    public String getPageString(MobileServerConfig serverConfig) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param serverConfig MobileServerConfig
     *@param stdConnection Connection
     *@param prevParems java.util.Properties
     *@return String
     */
    public String getPageString(MobileServerConfig serverConfig, Connection stdConnection, java.util.Properties prevParems) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param servletResponse HttpServletResponse
     */
    public void setServletResponse(HttpServletResponse servletResponse) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param phoneInfo PhoneInfo
     */
    public void setPhoneInfo(PhoneInfo phoneInfo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param splitPageIndex int
     */
    public void setSplitPageIndex(int splitPageIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param jdbcConnection Connection
     */
    public void setJdbcConnection(Connection jdbcConnection) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     *@param servletResponse MobileResponse
    */
    public void setServletResponse(MobileResponse servletResponse) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
