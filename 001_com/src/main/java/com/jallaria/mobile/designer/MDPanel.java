/*
 * Provides a Swing canvas for designing a flow of mobile pages. It keeps a Vector of
 * MobilePageInDesign nodes, draws each one as a box with a title row, a memo row and numbered link
 * rows with connector lines to the linked pages, and stores the whole Vector to "<name>.mdp" with
 * Java serialization. An MDMouseListener receives this panel and is registered for mouse and
 * motion events, and one PopupMenuActionListener handles every menu item and the inline text
 * field. Drag and selection state lives in package-private fields that setters update and paint
 * reads, so a repaint shows either a selection rectangle or a link line being dragged.
 */
package com.jallaria.mobile.designer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.ParameterTitle;
import org.cydalor.mobile.SqlTitle;
import org.cydalor.mobile.Title;

/**
 * 
 * MobileDesigner 패널.
 * 
 */
public class MDPanel extends JPanel {

  /**
   * Start point of the current drag. paint uses it as the corner of the selection rectangle or the
   * start of the red link line.
   */
  Point p = null;

  /**
   * Current cursor point during a drag, read by paint together with p.
   */
  Point drag_p = null;

  Point info_p = null;
  
  /**
   * Right-button point. setRightMousePoint and setRightButtonPoint both write this field.
   */
  Point mouse_point2 = null;

  boolean drag = false;

  /**
   * paint only picks a colour from this flag and draws nothing with it.
   */
  boolean group_mode = false;

  MobilePageInDesign info_biz = null;
    
  /**
   * During a drag, null means a rectangle is being drawn, and a page means a link is being dragged
   * out of it.
   */
  MobilePageInDesign selected_biz = null;
  
  /**
   * While true, paint draws no link line even when a page is selected.
   */
  boolean right_button = false;
  
  /**
   * Inline editors start hidden. The null layout means they only show where showTextField or
   * showTextArea places them with setBounds.
   */
  JTextField tf = new JTextField();

  JTextArea ta = new JTextArea();
  
  JScrollPane sta = null;
  
  JPopupMenu popup = new JPopupMenu();

  JPopupMenu memo_popup = new JPopupMenu();

  JMenuItem link_menu = new JMenuItem("고정링크 만들기");
  
  JMenuItem db_link_menu = new JMenuItem("SQL 링크리스트 만들기");
  
  JMenuItem del_link_menu = new JMenuItem("링크삭제");
  
  JMenuItem del_menu = new JMenuItem("페이지 삭제");
  
  JMenuItem static_memo_menu = new JMenuItem("고정 메모 입력");

  JMenuItem db_memo_menu = new JMenuItem("SQL 메모 입력");
  
  JPopupMenu title_popup = new JPopupMenu();

  JMenuItem string_title_menu = new JMenuItem("제목입력");

  JMenuItem sql_title_menu = new JMenuItem("SQL 제목입력");

  MDMouseListener listener = null;

  String projectName = null;

  /**
   * Every element is cast to MobilePageInDesign. The Vector is replaced, not cleared, by load,
   * clear and clearNodes.
   */
  Vector nodes = new Vector();

  MobileDesigner frame = null;

  /**
   * Taken once, on the first paint, from the off-screen image's Graphics, and reused to set row
   * heights from then on.
   */
  FontMetrics fm = null;  

  Color bgcolor = new Color(255,255,255);

  Color title_color = new Color(109,243,186);

  Color memo_color = new Color(221,184,233);

  public MobileDesigner getMobileDesigner() {
    return frame;
  }

  public MDPanel(MobileDesigner frame) {
    this.frame= frame;
    // With no layout manager, the text field and scroll pane keep the bounds given by
    // showTextField and showTextArea.
    this.setLayout(null);

    popup.add(link_menu);
    popup.add(db_link_menu);
    popup.add(del_menu);
    // Link deletion starts disabled. paint enables it only while the cursor is over a link row.
    del_link_menu.setEnabled(false);
    popup.add(del_link_menu);
    
    listener = new MDMouseListener(this);

    PopupMenuActionListener popup_listener = new PopupMenuActionListener(this, listener);
    link_menu.addActionListener(popup_listener);
    db_link_menu.addActionListener(popup_listener);
    del_link_menu.addActionListener(popup_listener);
    del_menu.addActionListener(popup_listener);
    static_memo_menu.addActionListener(popup_listener);
    db_memo_menu.addActionListener(popup_listener);
    string_title_menu.addActionListener(popup_listener);
    sql_title_menu.addActionListener(popup_listener);
    // Pressing Enter in the text field goes to the same handler as the menu items.
    tf.addActionListener(popup_listener);
    

    memo_popup.add(static_memo_menu);
    memo_popup.add(db_memo_menu);
  
    title_popup.add(string_title_menu);
    title_popup.add(sql_title_menu);
    
    addMouseListener(listener);
    addMouseMotionListener(listener);
    
    tf.setBackground(Color.white);
    tf.setForeground(Color.black);
    tf.setVisible(false);
    
    sta = new JScrollPane(ta);
    sta.setVisible(false);
    
    this.add(tf);
    this.add(sta);
    
  }

  public JFrame getJFrame() {
    return frame;
  }

  public boolean isEmpty() {
    if(nodes.size() <= 0) return true;
    return false;
  }

  /** 
   * 저장된 파일경로 , 파일명을 이용해서 디자인 정보를 저장
   */
  public void saveDesign() {
    // Reuses the name from the last successful save or load.
    saveDesign(projectName);
  }

  public void saveDesign(String projectName) {
    ObjectOutputStream out = null;
    try {
      out = new ObjectOutputStream(
          new FileOutputStream(projectName+".mdp"));
      // The whole node Vector, with the pages it references, is written in one serialized object.
      out.writeObject(nodes);
      out.flush();
      frame.viewProjectName(projectName);
      // The name is stored only after the write succeeds. A failure shows a dialog and keeps the
      // earlier name.
      this.projectName = projectName;
    }catch(Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(frame, "저장 실패: " + e.getMessage());
    }
    finally {
      try{
        // Close errors are ignored so they cannot hide the outcome of the save.
        if(out != null) out.close();
      }catch(Exception e) {}
    }
  }


  /** 
    디자인 정보를 초기화.
   */
  public void clearDesign() {
    projectName = null;
    nodes = new Vector();
    this.repaint();
  }


  /** 
   * 저장된 파일명을 통해서 디자인 정보를 로딩
   */
  public void loadDesign(String projectName) {
    frame.viewProjectName(projectName);
    // A missing file is only logged. In that case the current nodes and projectName stay as they
    // were.
    File f = new File(projectName+".mdp");
    if(!f.exists()) {
      System.out.println("MDPanel: loadDesign: file not found : " + f);
      return;
    }
    ObjectInputStream in = null;
    try {
      in = new ObjectInputStream(
          new FileInputStream(projectName+".mdp"));
      // nodes is replaced only when the whole object is read and cast without an exception.
      nodes = (Vector)in.readObject();
      this.projectName = projectName;
    }catch(Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if(in != null) in.close();
      }catch(Exception e) {}
    }
    this.repaint();
  }

  public boolean isNewProject() {
    // && binds tighter than ||, so the result is true only when nodes exist and no name, or an
    // empty name, is set. For example, null name and 3 nodes gives true, "a" and 3 nodes gives
    // false, and null and 0 nodes gives false.
    if(projectName != null && !projectName.equals("") || nodes.size() <= 0) return false;
    return true;
  }

  public void moveNodes(int dx, int dy) {
    int size = nodes.size();
    for(int i = 0;i < size; i++) {
      MobilePageInDesign p = (MobilePageInDesign)nodes.elementAt(i);
      p.moveLocation(dx, dy);
    }
    repaint();
  }

  /**
   * Collects every page reached by a linked Linkage, then returns the first node, in Vector order,
   * that is not in that set. It returns null when the panel is empty or every page is a link
   * target.
   */
  public MobilePageInDesign getTopPage() {
    int size = nodes.size();
    Vector v = new Vector();
    for(int i = 0;i < size; i++) {
      MobilePageInDesign p = (MobilePageInDesign)nodes.elementAt(i);
      Linkage[] list = p.getLinkages();
      for(int j = 0;j < list.length; j++) {
        Linkage link = list[j];
        if(link.hasLinkedPage()) {
          MobilePage page = link.getLinkedMobilePage();
          v.addElement(page);
        }
      }
    }

    for(int i=0;i<size;i++) {
      MobilePageInDesign p = (MobilePageInDesign)nodes.elementAt(i);
      // Membership is tested with contains, so it goes by equals on the collected pages.
      if(!v.contains(p)) {
        return p;
      }
    }
    return null; 
  }

  /**
   * Clears every Link on every page that points to the given page, matched by identity. The page
   * itself stays in nodes.
   */
  public void removeLinkedPage(MobilePageInDesign page) {
    int size = this.nodes.size();
    for(int i = 0;i < size;i++) {
      MobilePageInDesign p = (MobilePageInDesign)this.nodes.elementAt(i);
      Link[] links = p.getLinks();
      for(int j=0;j<links.length;j++) {
        Link link = links[j];
        MobilePageInDesign linked_page = link.getLinkedPage();
        if(linked_page != null && linked_page == page) {
          link.setLinkedPage(null);
        }
      }
    }
  }


  void showPopup(Point p) {
    popup.show(this, (int)p.getX(), (int)p.getY()); 
  }

  void showMemoPopup(Point p) {
    memo_popup.show(this, (int)p.getX(), (int)p.getY()); 
  }

  void showTitlePopup(Point p) {
    title_popup.show(this, (int)p.getX(), (int)p.getY()); 
  }

  void clearNodes() {
    nodes = new Vector();
    this.repaint();
  }


  /**
   * Connector lines are drawn in paint's per-link loop, not here.
   */
  void paintRelations(Graphics g) {
    g.setColor(Color.black);

    int size = nodes.size();
    for(int i = 0 ;i < size; i++) {
      MobilePageInDesign biz = (MobilePageInDesign)nodes.elementAt(i);
      biz.getLinkLocation();
   }
  }

  void setDragPoint(Point p) {
    this.drag_p = p;
  }

  /**
   * Shows the text field at the given bounds and repaints so it appears over the canvas.
   */
  public void showTextField(Rectangle rect) {
    tf.setVisible(true);
    tf.setBounds(rect);
    this.repaint();
  }

  public void showTextArea(Rectangle rect) {
    sta.setVisible(true);
    sta.setBounds(rect);
    this.repaint();
  }
  public void showTextField(boolean show) {
    tf.setVisible(show);
  }

  public void showTextArea(boolean show) {
    sta.setVisible(show);
  }

  /**
   * Draws everything into an off-screen image and copies it to the screen in one drawImage call at
   * the end.
   */
  public void paint(Graphics gg) {
    Image image = createImage(this.getWidth(), this.getHeight());
    Graphics g = image.getGraphics();
    super.paint(g); 
    this.tf.repaint();
    this.sta.repaint();
    int w = this.getWidth();
    int h = this.getHeight();

    g.setColor(bgcolor);
    g.fillRect(0, 0, w, h);
    int size = nodes.size();

    if(fm == null) {
      fm = g.getFontMetrics();
    }

    paintRelations(g);

    ////// draw line when drag is working
    if(drag) {
      // p and drag_p are read without null checks, so drag must only be true after both points are
      // set.
      int x = (int)p.getX();
      int y = (int)p.getY();

      if(selected_biz == null ) {
        // The rectangle spans from the start point to the cursor. Dragging from (10,10) to (60,40)
        // gives width 50 and height 30.
        int dx = (int)(drag_p.getX()-x);
        int dy = (int)(drag_p.getY()-y);
        g.setColor(new Color(230, 230, 230));
        g.fillRect(x, y, dx, dy);
        g.setColor(Color.black);
        g.drawRect(x, y, dx, dy);
      }
      else {
        // A right-button drag, or a page with no starting link, draws nothing.
        if(right_button || !selected_biz.hasStartingLink()) {
        }
        else {
          Link link = selected_biz.getStartingLink();
          if(link != null) {
            int drag_x = (int)drag_p.getX();
            int drag_y = (int)drag_p.getY();
            if(link instanceof SqlLink) {
              SqlLink sql_link = (SqlLink)link;
              int param_size = sql_link.getParameterNamesCount();
              String[] names = sql_link.getParameterNames();
              if(param_size > 0) {
                String pnames = "";
                for(int i=0;i<param_size;i++) {
                  // Each name is followed by a space, so parameters "id" and "name" give the label
                  // "p:2 id name ".
                  pnames += new String(names[i]+" ");
                }
                g.drawString("p:"+param_size+" "+pnames, drag_x-10, drag_y-10);
              }
            }
            else {
              String name = link.getName();
              g.drawString("name: "+name, drag_x-10, drag_y-10);
            }
            g.setColor(Color.red);
            // The red line runs from the drag start to the cursor. The label above is offset 10
            // pixels up and left of the cursor.
            g.drawLine(x, y, drag_x, drag_y);
          }
        }
      }
    }
    
    int fh = fm.getHeight();
    boolean on_link = false;
    for(int i = 0;i < size; i++) {
      MobilePageInDesign page = (MobilePageInDesign)nodes.elementAt(i);
      Point location = page.getLocation();
      int bx = location.x;
      int by = location.y;

      g.setColor(new Color(230, 230, 230));
      // Draw order is grey body, then the title and memo bands, then the black outline, so the
      // outline stays visible over the bands.
      g.fillRect(bx, by, page.getWidth(), page.getHeight());

      g.setColor(title_color);
      Rectangle title_rect = page.getTitleRectangle();
      g.fillRect((int)title_rect.getX(), (int)title_rect.getY(), (int)title_rect.getWidth(), (int)title_rect.getHeight());

      g.setColor(memo_color);
      Rectangle memo_rect = page.getMemoRectangle();
      g.fillRect((int)memo_rect.getX(), (int)memo_rect.getY(), (int)memo_rect.getWidth(), (int)memo_rect.getHeight());

      g.setColor(Color.black);
      g.drawRect(bx, by, page.getWidth(), page.getHeight());

      Title t = page.getTitle();
      by += fh;
      if(t != null) {
        String title = null;
        if(t instanceof SqlTitle) {
          // SQL titles show a fixed placeholder and not their content.
          title = "sql title";
        }
        else if(t instanceof ParameterTitle) {
          ParameterTitle pt = (ParameterTitle)t;
          title = pt.getCompositeString().getOriginalString();
        }
        else {
          title = t.toString();
        }
        // A title that resolves to null is drawn as an empty string.
        if(title == null) title = "";
        g.drawString(title, bx+1, by);
      }
      else {
        g.drawString("제 목 입 력", bx+1, by);
      }


      Memo m = page.getMemo();
      String memo = null;
      if(m != null) {
        memo = m.getDesignString();
      }
      by += fh;
      if(memo == null) {
        g.drawString("메 모 입 력", bx+1, by);
      }
      else {
        g.drawString(memo, bx+1, by);
      }
      
      int th= page.getTitleRectangleHeight();
      int mh= page.getMemoRectangleHeight();
      // Link rows start below the title and memo rectangles. With location.y 100, th 20, mh 20 and
      // fh 15, the first link baseline is 155 and its row covers 140 to 155.
      int sep = location.y + th+mh; 
      by = sep + fh;

      Link[] links = page.getLinks();
      Point on_p = page.getOnPoint();
      int on_y = 0;
      if(on_p != null) 
        on_y = (int)on_p.getY();

      if(links.length ==0 ) {
        g.drawString("링크입력", bx+10, by+10);
      }
      for(int j = 0;j < links.length; j++){
        Link link = links[j];
        // Only the page the listener last reported under the cursor is hit-tested. In the example
        // above, on_y 150 lies strictly inside 140 to 155, so link 0 becomes the starting link.
        if(on_p != null && page == listener.getLastOnPage()) {
          if(by-fh < on_y && on_y < by) {
            on_link = true;
            // paint itself sets the starting link that a later drag reads through getStartingLink.
            page.setStartingLink(j);
            g.setColor(Color.lightGray);
            g.fillRect(bx, by-fh, page.getWidth(), fh);
          }
        }
        if(link.hasLinkedPage()){
          MobilePageInDesign linked_page = link.getLinkedPage();
          Point linked_loc = linked_page.getLocation();
          g.setColor(Color.black);
          // The connector runs from the right edge at the middle of the row to the linked page's
          // top-left corner.
          g.drawLine(bx+page.getWidth(), by-fh/2, (int)linked_loc.getX(), (int)linked_loc.getY());
        }
        g.setColor(Color.blue);
        // Links are numbered from 1 in the label, while the index j starts at 0.
        g.drawString(new String((j+1)+"."+link.getName()), bx+1, by); 
        g.drawLine(bx, by, bx+page.getWidth(), by);
        by += fh;
      }
    }
    // Link deletion stays enabled only while some link row was hit during this paint.
    if(on_link) {
      this.del_link_menu.setEnabled(true);
    }
    else {
      this.del_link_menu.setEnabled(false);
    }

    if(!group_mode) {
    }
    if(group_mode) {
      g.setColor(Color.red);
    }
    else {
      g.setColor(Color.yellow);
    }
    gg.drawImage(image, 0, 0, this);
  }

  void showTextField(String s) {
    this.tf.setVisible(true);
    // A null text is shown as an empty field.
    if(s == null) s= "";
    tf.setText(s);
  }

  /**
   * Returns the first node in Vector order whose bounds contain the point. Where pages overlap,
   * the earlier page is chosen even though later pages are painted over it.
   */
  MobilePageInDesign getSelectedPage(Point p) {
    MobilePageInDesign biz = null;
    int size = nodes.size();
    for(int i = 0;i < size; i++) {
      MobilePageInDesign b = (MobilePageInDesign)nodes.elementAt(i);
      if(b.contains(p)) {
        biz = b;
        break;
      }
    }
    return biz;
  }

  boolean hasPage(String name) {
    MobilePageInDesign biz = getPage(name);
    if(biz == null) return false;
    else return true;
  }

  /**
   * The identity check makes sure the given instance is in nodes before removeElement takes it
   * out. The loop stops after the first removal.
   */
  void removePage(MobilePageInDesign page) {
    int size = nodes.size();
    for(int i = 0;i < size; i++) {
      MobilePageInDesign biz = (MobilePageInDesign)nodes.elementAt(i);
      if(biz == page) {
        nodes.removeElement(page);
        break;
      }
    }
  }

  MobilePageInDesign getPage(String name) {
    int size = nodes.size();
    for(int i = 0;i < size; i++) {
      MobilePageInDesign biz = (MobilePageInDesign)nodes.elementAt(i);
      // Names are compared with equals, and the first match in Vector order is returned.
      if(biz.getName().equals(name)) {
        return biz;
      }
    }
    return null;
  }

  void clearTraceFlag() {
    int size = nodes.size();
    for(int i =0 ;i < size; i++) {
      MobilePageInDesign biz = (MobilePageInDesign)nodes.elementAt(i);
      // Resets the trace flag on every page, for example before a new walk over the links.
      biz.setTrace(false);
    }
  }

  void saveLocations() {
  }

  void setRightMousePoint(Point p) {
    this.mouse_point2 = p;
  }

  void setRightButton(boolean right_button) {
    this.right_button = right_button;
  }

  /**
   * Sets the same field as setStartPoint.
   */
  void setStartPooint(Point p) {
    this.p = p;
  }
  
  void setDrag(boolean drag) {
    this.drag = drag;
  }

  boolean isDrag() {
    return drag;
  }

  Point getRightButtonPoint() {
    return mouse_point2;
  }

  void setRightButtonPoint(Point p) {
    this.mouse_point2 = p;
  }
  
  boolean isGroupMode() {
    return this.group_mode;
  }

  MobilePageInDesign getSelectedPage() {
    return selected_biz;
  }

  void resetSelectedPage(){

    this.selected_biz = null;
  }
  void resetRightButtonPoint(){
    this.mouse_point2 = null;
  }

  void resetStartPoint() {
    this.p = null;
  }
  
  void addPage(MobilePageInDesign page) {
    nodes.addElement(page);
  }

  Point getStartPoint() {
    return p;
  }

  void setStartPoint(Point p) {
    this.p= p;
  }

  void setSelectedPage(MobilePageInDesign selectedPage) {
    this.selected_biz = selectedPage;
  }

}
