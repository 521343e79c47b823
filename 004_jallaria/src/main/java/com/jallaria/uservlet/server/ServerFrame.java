/*
 * Builds the Swing main window for a server. Its menu items switch a CardLayout content pane
 * between a monitoring panel, a cache manager panel and two access control panels, and it also
 * offers exit, log manager and about actions. Each component is created lazily by a getter that
 * caches it in a field, so every later call returns the same instance. Card switching works
 * because each panel's name, set at creation, is both the key it is added under and the key the
 * menu listeners pass to CardLayout.show. When a Server is supplied, the cache panel is built from
 * the server's cache objects and both access panels are registered back on the server; without
 * one, default panels are used. Closing the window and choosing Exit both go through one confirm
 * dialog.
 */
package com.jallaria.uservlet.server;

import com.jallaria.manager.AboutDialog;
import com.jallaria.manager.CacheManagerPanel;
import com.jallaria.manager.Manager;
import com.jallaria.manager.MonitoringControl;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ServerFrame extends JFrame {

    private JPanel jContentPane = null;

    private JMenuBar jJMenuBar = null;

    private JMenu fileMenu = null;

    private JMenu logMenu = null;

    private JMenu helpMenu = null;

    private JMenu cacheMenu = null;

    private JMenuItem exitMenuItem = null;

    private JMenuItem cacheMenuItem = null;

    private JMenuItem aboutMenuItem = null;

    private JMenuItem logMenuItem = null;

    private MonitoringControl monitoringControl = null;

    /**
     * Stays null when the no-argument constructor is used; the cache and access getters test it,
     * but getMonitoringControl passes it on as is.
     */
    private Server server = null;

    private JPanel cacheManagerPanel = null;

    private JMenu jMenu = null;

    private JMenuItem jMenuItem = null;

    private JMenu accessMenu = null;

    private JMenuItem accessPathMenuItem = null;

    private AccessPathControlPanel accessPathControlPanel = null;

    private JMenuItem accessIpMenuItem = null;

    private AccessIpControlPanel accessIpControlPanel = null;

    /**
     * The server must be set before initialize runs, because initialize builds the panels that
     * read it.
     */
    public ServerFrame(Server server) {
        this.server = server;
        initialize();
    }

    /**
     * Builds the same window with no server, so the cache panel uses its default constructor and
     * no access controllers are registered.
     */
    public ServerFrame() {
        initialize();
    }

    private void initialize() {
        // Disables the default close so that windowClosing alone decides: confirmExit ends the JVM
        // on Yes, and any other answer leaves the frame open.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setJMenuBar(getJJMenuBar());
        this.setSize(889, 596);
        this.setContentPane(getJContentPane());
        this.setTitle("Utopia-MAS");
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                confirmExit();
            }
        });

    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new CardLayout());
            // The first card added is the one CardLayout shows initially, so the monitoring
            // control is visible on startup; each card's constraint is the name its getter set.
            jContentPane.add(getMonitoringControl(), getMonitoringControl().getName());

            // Adding all four cards here also forces the two access panel getters to run, which is
            // when they register themselves on the server.
            jContentPane.add(getCacheManagerPanel(), getCacheManagerPanel().getName());
            jContentPane.add(getAccessPathControlPanel(), getAccessPathControlPanel().getName());
            jContentPane.add(getAccessIpControlPanel(), getAccessIpControlPanel().getName());
        }
        return jContentPane;
    }

    /**
     * This method initializes cacheManagerPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getCacheManagerPanel() {
        if (cacheManagerPanel == null) {
            // With a server, the panel receives the cache info manager from the server config and
            // the server's cache manager; otherwise it is built empty.
            cacheManagerPanel = server == null ? new CacheManagerPanel() : new CacheManagerPanel(server.getServerConfig().getCacheInfoManager(), server.getCacheManager());
            cacheManagerPanel.setName("cacheManagerPanel");
        }
        return cacheManagerPanel;
    }

    /**
     * Menus appear left to right in the order added: File, Main, Cache, Access, Log, Help.
     */
    private JMenuBar getJJMenuBar() {
        if (jJMenuBar == null) {
            jJMenuBar = new JMenuBar();
            jJMenuBar.add(getFileMenu());
            jJMenuBar.add(getJMenu());
            jJMenuBar.add(getCacheMenu());
            jJMenuBar.add(getAccessMenu());
            jJMenuBar.add(getLogMenu());
            jJMenuBar.add(getHelpMenu());
        }
        return jJMenuBar;
    }

    private JMenu getFileMenu() {
        if (fileMenu == null) {
            fileMenu = new JMenu();
            fileMenu.setText("File");
            fileMenu.add(getExitMenuItem());
        }
        return fileMenu;
    }

    private JMenu getLogMenu() {
        if (logMenu == null) {
            logMenu = new JMenu();
            logMenu.setText("Log");

            logMenu.add(getLogMenuItem());
        }
        return logMenu;
    }

    private JMenu getCacheMenu() {
        if (cacheMenu == null) {
            cacheMenu = new JMenu();
            cacheMenu.setText("Cache");
            cacheMenu.add(getCacheMenuItem());
        }
        return cacheMenu;
    }

    private JMenu getHelpMenu() {
        if (helpMenu == null) {
            helpMenu = new JMenu();
            helpMenu.setText("Help");
            helpMenu.add(getAboutMenuItem());
        }
        return helpMenu;
    }

    private JMenuItem getExitMenuItem() {
        if (exitMenuItem == null) {
            exitMenuItem = new JMenuItem();
            exitMenuItem.setText("Exit");
            exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    confirmExit();
                }

            });
        }
        return exitMenuItem;
    }

    private JMenuItem getAboutMenuItem() {
        if (aboutMenuItem == null) {
            aboutMenuItem = new JMenuItem();
            aboutMenuItem.setText("About");
            aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Modal dialog owned by the frame, so input to the frame is blocked until it
                    // is closed.
                    AboutDialog dialog = new AboutDialog(ServerFrame.this, "About", true);
                    dialog.show();
                }
            });
        }
        return aboutMenuItem;
    }

    private JMenuItem getLogMenuItem() {
        if (logMenuItem == null) {
            logMenuItem = new JMenuItem();
            logMenuItem.setText("Log manager");
            logMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                    java.awt.event.InputEvent.CTRL_MASK, true));
            logMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent event) {
                    // Starts the log manager by calling its main method directly in this JVM, with
                    // a null argument array.
                    Manager.main(null);
                }
            });
        }
        return logMenuItem;
    }

    private JMenuItem getCacheMenuItem() {
        if (cacheMenuItem == null) {
            cacheMenuItem = new JMenuItem();
            cacheMenuItem.setText("cache manager");
            cacheMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                    java.awt.event.InputEvent.CTRL_MASK, true));
            cacheMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent event) {
                    // The cast holds because getJContentPane installs a CardLayout when it first
                    // builds the pane; the show key must equal the name given in
                    // getCacheManagerPanel.
                    CardLayout card = (CardLayout) getJContentPane().getLayout();
                    card.show(getJContentPane(), getCacheManagerPanel().getName());
                }
            });
        }
        return cacheMenuItem;
    }

    private MonitoringControl getMonitoringControl() {
        if (monitoringControl == null) {
            // Receives the server reference even when it is null.
            monitoringControl = new MonitoringControl(server);
            monitoringControl.setName("monitoringControl");
        }
        return monitoringControl;
    }

    private JMenu getJMenu() {
        if (jMenu == null) {
            jMenu = new JMenu();
            jMenu.setText("Main");
            jMenu.add(getJMenuItem());
        }
        return jMenu;
    }

    private JMenuItem getJMenuItem() {
        if (jMenuItem == null) {
            jMenuItem = new JMenuItem();
            jMenuItem.setText("Main control");
            jMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                    java.awt.event.InputEvent.CTRL_MASK, true));
            jMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Switches back to the monitoring card, the same one shown at startup.
                    CardLayout cards = (CardLayout) getJContentPane().getLayout();
                    cards.show(getJContentPane(), getMonitoringControl().getName());
                }
            });
        }
        return jMenuItem;
    }

    /**
     * Package-private so the window listener and the Exit item share one path. Only YES_OPTION
     * exits, with status 0; choosing No or dismissing the dialog (CLOSED_OPTION) returns without
     * doing anything.
     */
    void confirmExit() {
        int rs = JOptionPane.showConfirmDialog(ServerFrame.this, "Utopia-MAS shutdown confirm ! Do you want to shutdown?",
                "Utopia-MAS shutdown", JOptionPane.YES_NO_OPTION);
        if (rs == JOptionPane.YES_OPTION) {
            System.out.println("shutdown ok");
            System.exit(0);
        }

    }

    /**
     * This method initializes accessMenu
     *
     * @return javax.swing.JMenu
     */
    private JMenu getAccessMenu() {
        // Groups the path and IP items, which select the two access control cards.
        if (accessMenu == null) {
            accessMenu = new JMenu();
            accessMenu.setText("Access");
            accessMenu.add(getAccessPathMenuItem());
            accessMenu.add(getAccessIpMenuItem());
        }
        return accessMenu;
    }

    /**
     * This method initializes accessPathMenuItem
     *
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getAccessPathMenuItem() {
        if (accessPathMenuItem == null) {
            accessPathMenuItem = new JMenuItem();
            accessPathMenuItem.setText("path control");
            accessPathMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Looks up the card by the panel's own name rather than a literal, so renaming
                    // the panel in its getter keeps this working.
                    CardLayout cards = (CardLayout) getJContentPane().getLayout();
                    cards.show(getJContentPane(), getAccessPathControlPanel().getName());
                }
            });
        }
        return accessPathMenuItem;
    }

    /**
     * This method initializes accessPathControlPanel
     *
     * @return com.jallaria.uservlet.server.AccessPathControlPanel
     */
    private AccessPathControlPanel getAccessPathControlPanel() {
        if (accessPathControlPanel == null) {
            accessPathControlPanel = new AccessPathControlPanel();
            // This name is only a card key: it must differ from the other three card names,
            // otherwise one card's show call would select the wrong panel.
            accessPathControlPanel.setName("accessControlPanel");
            // Runs once, on the first getter call during content pane construction, so the
            // server's path controller is this exact panel instance.
            if (server != null) server.setAccessPathController(accessPathControlPanel);
        }
        return accessPathControlPanel;
    }

    /**
     * This method initializes accessIpMenuItem
     *
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getAccessIpMenuItem() {
        if (accessIpMenuItem == null) {
            accessIpMenuItem = new JMenuItem();
            accessIpMenuItem.setText("ip control");
            accessIpMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The same lookup as the path item, keyed by the IP panel's name.
                    CardLayout cards = (CardLayout) getJContentPane().getLayout();
                    cards.show(getJContentPane(), getAccessIpControlPanel().getName());
                }
            });
        }
        return accessIpMenuItem;
    }

    /**
     * This method initializes accessIpControlPanel
     *
     * @return com.jallaria.uservlet.server.AccessIpControlPanel
     */
    private AccessIpControlPanel getAccessIpControlPanel() {
        if (accessIpControlPanel == null) {
            accessIpControlPanel = new AccessIpControlPanel();
            accessIpControlPanel.setName("accessIpControlPanel");
            // As with the path panel, the server is given this single cached instance as its IP
            // controller; with no server the panel is still shown but nothing is registered.
            if (server != null) server.setAccessIpController(accessIpControlPanel);
        }
        return accessIpControlPanel;
    }

}
