package com.jallaria.uspace.lookup;

import com.jallaria.uservlet.server.Server;
import com.jallaria.uservletgate.server.WebHandler;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Starts the MAS server with the uspace lookup in this JVM, as Server.main does from run/. */
public class UspaceTestServer {

    /** writes uspace-PORT.conf from server.conf with the test's port and the lookup on */
    public static String writeConfig(int port) throws Exception {
        File conf = new File("uspace-" + port + ".conf");
        FileWriter w = new FileWriter(conf);
        File shipped = new File("server.conf");
        if (shipped.exists()) {
            BufferedReader in = new BufferedReader(new FileReader(shipped));
            for (String s; (s = in.readLine()) != null;) {
                String k = s.trim().toLowerCase();
                // Drops the three keys set below, whatever their case or leading spaces, so that
                // each appears only once.
                if (!k.startsWith("server.port") && !k.startsWith("is.uspaceservice") && !k.startsWith("lookup.host"))
                    w.write(s + "\n");
            }
            in.close();
        }
        // These are appended after the shipped lines, so the test's port and lookup host are the
        // ones written.
        w.write("server.port=" + port + "\nis.uspaceservice=true\nlookup.host=127.0.0.1\n");
        w.close();
        // This is in the argument form that Server.main takes.
        return "config=" + conf.getName();
    }

    /** the state files of an earlier server in this working folder */
    public static void clean() {
        // Registrations saved by an earlier server would otherwise show up in this lookup.
        new File("service_items.ser").delete();
    }

    /**
     * a dialog's show() is waiting in its modal loop: a dialog disposed after it shows but before its show()
     * enters that loop leaves show() waiting for good (and the uspace handler's init with it)
     */
    static boolean inModalLoop() {
        // Frame i+1 is the caller of frame i, so this finds a Dialog that is inside
        // WaitDispatchSupport.
        for (StackTraceElement[] s : Thread.getAllStackTraces().values())
            for (int i = 0; i + 1 < s.length; i++)
                if (s[i].getClassName().equals("java.awt.WaitDispatchSupport") && s[i + 1].getClassName().equals("java.awt.Dialog"))
                    return true;
        return false;
    }

    /** the uspace handler's init() shows message dialogs: dismiss them */
    public static void closeMessageDialogs() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    for (final Window w : Window.getWindows()) {
                        // Only dialogs whose first component is a JOptionPane are closed; other
                        // windows stay open.
                        if (w instanceof JDialog && w.isShowing()
                                && ((JDialog) w).getContentPane().getComponentCount() > 0
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane && inModalLoop())
                            EventQueue.invokeLater(new Runnable() { public void run() { w.dispose(); } });
                    }
                    // This polls every 100 ms; an interrupt ends the thread.
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        };
        // A daemon thread, so it never keeps the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    /**
     * the policy of the security managers the lookup installs (read when the first one is installed)
     * and the lookup host of the clients
     */
    public static void local() {
        System.setProperty("java.security.policy", new File("uspace.policy").getAbsolutePath());
        System.setProperty("lookupip", "127.0.0.1");
    }

    public static void start(int port) throws Exception {
        clean();
        local();
        // The clients' lookup port is set to the server's own port.
        System.setProperty("lookupport", String.valueOf(port));
        closeMessageDialogs();
        Server.main(new String[] { "gui=n", writeConfig(port) });
        waitForHandler();
    }

    /** the server touches the lookup at start; wait until its handler is up */
    public static void waitForHandler() throws InterruptedException {
        // This waits at most 30 s and does not fail on its own; a handler that never comes up
        // fails the caller's later steps.
        long end = System.currentTimeMillis() + 30000;
        while (!WebHandler.getUhandlerHashMap().containsKey("uspace") && System.currentTimeMillis() < end)
            Thread.sleep(100);
    }
}
