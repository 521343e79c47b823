/*
 * Provides the designer's single File menu and routes each item's action to the MDPanel it was
 * built with. Saving, opening and clearing only prompt for or gather names, and leave the work to
 * the panel and OpenDialog. Publishing converts the panel's top page into a MasPage tree with
 * PageTracker and posts it to a remote gate through GateAgent, reporting the outcome in dialogs.
 */
package com.jallaria.mobile.designer;

import com.jallaria.mobile.mas.MasPage;
import com.jallaria.mobile.mas.PageTracker;
import com.jallaria.uservletgate.client.GateAgent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.ConnectException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MDMenuBar extends JMenuBar implements ActionListener {
    JMenu        file_menu  = new JMenu("파일");
    JMenuItem    new_project= new JMenuItem("새작업");
    JMenuItem    open       = new JMenuItem("열기");
    JMenuItem    publish    = new JMenuItem("서비스에 적용");
    JMenuItem    save       = new JMenuItem("저장");
    JMenuItem    saveas     = new JMenuItem("다른 이름으로 저장");
    JMenuItem    close      = new JMenuItem("닫기");
    JMenuItem    exit       = new JMenuItem("종료");

    MDPanel panel = null;

    /**
     * Registers this bar as the listener on every item, so actionPerformed tells the items apart
     * by comparing the event source with each field.
     */
    MDMenuBar(MDPanel panel) {
        this.panel = panel;

        new_project.addActionListener(this);
        open.addActionListener(this);

        save.addActionListener(this);
        saveas.addActionListener(this);
        close.addActionListener(this);
        exit.addActionListener(this);
        publish.addActionListener(this);

        file_menu.add(new_project);
        file_menu.add(open);
        file_menu.add(publish);
        file_menu.add(save);
        file_menu.add(saveas);
        file_menu.add(close);
        file_menu.add(exit);

        this.add(file_menu);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == exit) {
            System.exit(0);
        }else if (src == this.new_project) {
            panel.clearDesign();
        }else if (src == this.save) {
            // A project without a name yet asks for one first; cancelling returns null, and like
            // an empty name it saves nothing.
            if (panel.isNewProject()) {
                String project_name = JOptionPane.showInputDialog("저장할 프로젝트 이름을 넣으세요");
                if (project_name == null || project_name.equals("")) {
                    // skip: no name entered
                } else {
                    panel.saveDesign(project_name);
                }
            }else {
                panel.saveDesign();
            }
        }else if (src == this.saveas) {
            String project_name = JOptionPane.showInputDialog("저장할 프로젝트 새 이름을 넣으세요");
            if (project_name == null || project_name.equals("")) {
                // skip: no name entered
            } else {
                panel.saveDesign(project_name);
            }
        }else if (src == this.close) {
            panel.clearDesign();
        }else if (src == this.open) {
            // Lists the working directory and offers each file ending in .mdp by its name without
            // the four-character extension, so "demo.mdp" appears as "demo".
            File dir = new File(".");
            String[] list = dir.list();
            Vector v = new Vector();
            for (int i = 0; i < list.length; i++) {
                String s = list[i];
                if (s.endsWith(".mdp")) {
                    s = s.substring(0, s.length() - 4);
                    v.addElement(s);
                }
            }
            new OpenDialog(this.panel, v);
        }else if (src == this.publish) {
            // An empty design is reported and nothing is sent; a null top page also ends without a
            // message.
            if (panel.isEmpty()) {
                JOptionPane.showMessageDialog(this, "디자인이 비어있는 상태입니다. ");
                return;
            }

            MobilePageInDesign page = panel.getTopPage();
            if (page != null) {
                PageTracker t = new PageTracker(page);

                // convert MobilePageInDesign tree to MasPage tree.
                MasPage menu_page = t.getMenuPage();

                // test log
                System.out.println("MenuPage tree 얻었음");
                PageTracker.logTraceMenuPage(menu_page);

                // 해당 Servlet에 보내준다.

                try {
                    // Host and port come from the designer.publish.host and designer.publish.port
                    // system properties, falling back to built-in defaults; Integer.getInteger
                    // also falls back when the port value is not a number.
                    GateAgent agent = new GateAgent(System.getProperty("designer.publish.host", "192.168.1.53"),
                            Integer.getInteger("designer.publish.port", 88));
                    agent.postTree("md", "md", menu_page);
                    JOptionPane.showMessageDialog(this, "서비스에 적용하였습니다.");
                }catch (ConnectException con_ex) {
                    // A refused connection is reported separately as a stopped server; any other
                    // failure during posting shows its exception text.
                    JOptionPane.showMessageDialog(this, "server is a stop status: "+con_ex);
                }catch (Exception ee) {
                    JOptionPane.showMessageDialog(this, "server menupage deploy error: "+ee);
                }
            }
        }
    }
}
