/*
 * Turns mouse input on the designer canvas into page edits, keeping its drag state in MDPanel
 * between events. A press records the start point and the page under it. After a left-button drag,
 * the release either creates a page at the start point or links the pressed page to the page under
 * the release point. A right-button drag instead moves the pressed page, or every node when no
 * page was pressed, and a right click opens a popup chosen by where on the page it lands. Moving
 * the pointer shows or hides the panel's text field and text area.
 */
package com.jallaria.mobile.designer;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MDMouseListener implements MouseListener, MouseMotionListener {
    MDPanel          panel                  = null;
    /**
     * Page under the last right click, kept for the popup actions; any other click clears it.
     */
    MobilePageInDesign rbutton_last_selected_page = null;
    MobilePageInDesign lastOnPage             = null;
    /**
     * Previous drag position, null until the first drag event after a release, so move deltas are
     * measured between consecutive events.
     */
    Point            drag_old_p             = null;

    public MDMouseListener(MDPanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        int m = e.getModifiers();
        // Equality with BUTTON3_MASK holds only for the right button with no modifier key held, so
        // a shift-right press takes the non-right-button branch.
        if (m == e.BUTTON3_MASK) {
            panel.setRightButton(true);
            panel.setRightMousePoint(e.getPoint());
        }else {
            panel.setRightButton(false);
            panel.resetRightButtonPoint();
        }

        Point p = e.getPoint();
        panel.setStartPoint(p);

        MobilePageInDesign selected_biz = panel.getSelectedPage(p);

        // Pressing a page clears the flag on its starting link before the page is selected.
        if (selected_biz != null) {
            Link link = selected_biz.getStartingLink();
            if (link != null){
                link.setStartingLink(false);
            }

            // find selected biz
            panel.setSelectedPage(selected_biz);
        }

        panel.repaint();
    }

    public void mouseDragged(MouseEvent e) {
        Point drag_p = e.getPoint();
        panel.setDragPoint(drag_p);
        int m = e.getModifiers();
        if (m == e.BUTTON3_MASK) {
            panel.setRightButton(true);

            Point mouse_point2 = panel.getRightButtonPoint();
            int pre_x = (int) mouse_point2.getX();
            int pre_y = (int) mouse_point2.getY();
            int x = e.getX(); int y = e.getY();
            int dx = x - pre_x;
            int dy = y - pre_y;

            // update mouse point for right button pressed
            mouse_point2 = e.getPoint();
            panel.setRightButtonPoint(mouse_point2);

            MobilePageInDesign selected_biz = panel.getSelectedPage();

            if (!panel.isGroupMode()) {
                int ddx = 0;
                int ddy = 0;
                // With positions (10,10) then (15,12) the page moves by (5,2); the first drag
                // event only records its position.
                if (drag_old_p != null) {
                    ddx = drag_p.x - drag_old_p.x;
                    ddy = drag_p.y - drag_old_p.y;
                }


                if (selected_biz != null) {
                    // move the selected page only
                    if (drag_old_p != null) {
                        selected_biz.moveLocation(ddx, ddy);
                    }
                } else {
                    // no page selected: move all nodes
                    if (drag_old_p != null) {
                        panel.moveNodes(ddx, ddy);
                    }
                }
            }

            panel.repaint();
            panel.clearTraceFlag();
        }else {
            // Only this left-button branch sets the drag flag, which mouseReleased needs before it
            // creates or links pages.
            panel.setDrag(true);
            panel.setRightButton(false);
        }
        drag_old_p = drag_p;
        panel.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        // Cleared so the next drag measures its deltas afresh.
        drag_old_p = null;

        MobilePageInDesign selected_biz = panel.getSelectedPage();

        // end point
        Point end_p = e.getPoint();
        Point p = panel.getStartPoint();

        // A drag that began off any page creates a new page at its press point, not where it ends;
        // a drag from a page instead tries to link it.
        if (panel.isDrag()) {
            // if new biz, add new one
            if (selected_biz == null) {
                int m = e.getModifiers();
                if (m == e.BUTTON3_MASK) {
                    // right button drag creates nothing
                }else {
                    // creation a biz
                    MobilePageInDesign page = new MobilePageInDesign((int)p.getX(), (int) p.getY());
                    panel.addPage(page);
                }
            }else {
                // link the dragged page to the page under the release point
                MobilePageInDesign target_page = panel.getSelectedPage(end_p);

                if (target_page != null) {
                    if (selected_biz.hasStartingLink()) {
                        Link startingLink = selected_biz.getStartingLink();
                        if (startingLink != null){
                            startingLink.setStartingLink(false);
                            startingLink.setLinkedPage(target_page);

                            // setLinkedPage refuses a link to its own page, so the target records
                            // the link as its super link only when it differs.
                            if (target_page != selected_biz) {
                                target_page.setSuperPageLink(startingLink);
                            }
                        }
                    }
                }
            }

            // Positions are saved only after a drag.
            panel.saveLocations();
        }

        // repaint
        panel.setDrag(false);
        // Clearing selection, right-button point and start point here makes every gesture start
        // fresh from the next press.
        panel.resetSelectedPage();
        panel.resetRightButtonPoint(); // right button press point 를 reset
        panel.resetStartPoint();
        panel.repaint();
    }

    MobilePageInDesign getRButtonLastSelectedPage() {
        return this.rbutton_last_selected_page;
    }

    public void mouseClicked(MouseEvent e) {
        int m = e.getModifiers();
        if (m == e.BUTTON3_MASK) {
            // popup
            Point p = e.getPoint();
            int x = e.getX(); int y = e.getY();
            MobilePageInDesign page = panel.getSelectedPage(p);
            this.rbutton_last_selected_page = page;
            if (page != null) {
                // The title area wins over the memo area, and the general page popup is the
                // fallback.
                if (page.isOnTitle(p)) {
                    panel.showTitlePopup(p);
                } else if (page.isOnMemo(p)) {
                    panel.showMemoPopup(p);
                }else {
                    panel.showPopup(p);
                }
            }
        }else {
            this.rbutton_last_selected_page = null;
        }
        panel.repaint();
    }

    MobilePageInDesign getLastOnPage() {
        return this.lastOnPage;
    }

    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        int x = (int)p.getX();
        int y = (int)p.getY();
        MobilePageInDesign page = panel.getSelectedPage(p);
        if (page != null) {
            // Stays set to the last page hovered, even after the pointer leaves all pages.
            lastOnPage = page;
            Point p2 = page.getLocation();
            int page_x = (int)p2.getX();
            int page_y = (int)p2.getY();

            int dx = x - page_x;
            int dy = y - page_y;

            // Over the title, the text field and text area are left as they are.
            if (page.isOnTitle(p)) {

            } else {
                panel.showTextField(false);

                // 이 전파된 이벤트를 페이지에게 보내주어
                // 자신에게 온것처럼 한다.
                page.setOnPoint(p); // for memo

                // The text area stays visible only while the pointer is over the page's memo.
                if (!page.isOnMemo(p)) {
                    panel.showTextArea(false);
                }
                panel.repaint();
            }
        }else {
            panel.showTextField(false);
            panel.showTextArea(false);
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {

    }
}
