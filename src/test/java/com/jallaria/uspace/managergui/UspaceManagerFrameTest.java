/*
 * Starts the server in-process through UspaceManagerFrame.main, registers three echo agents, and
 * then drives the manager GUI through its buttons. The first run is in the same VM as the server.
 * It logs in, toggles the first listed service's timeout mode and removes it, then opens each
 * monitor window. A second frame set to not-same-VM then logs in with a wrong and a right password
 * and repeats the toggle and remove on the remaining two services. All Swing changes run on the
 * event thread through invokeAndWait, and everything else waits by polling.
 */
package com.jallaria.uspace.managergui;

import static org.junit.Assert.*;

import com.jallaria.uspace.lookup.Echo;
import com.jallaria.uspace.lookup.EchoAgent;
import com.jallaria.uspace.lookup.ServiceItemManager;
import com.jallaria.uspace.lookup.UspaceSocketHandler;
import com.jallaria.uspace.lookup.UspaceTestServer;
import com.jallaria.uspace.manager.ServiceMonitorEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class UspaceManagerFrameTest {

    /**
     * Depth-first search that returns the first match in component order. A non-null text is
     * compared through AbstractButton, so it may only be given for button types.
     */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /**
     * Blocks until the runnable has finished on the event thread, so the effects of a click are in
     * place when this returns.
     */
    static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    static void click(final Container c, final String text) throws Exception {
        // The button with this label must exist in the container.
        onEdt(new Runnable() { public void run() { find(c, AbstractButton.class, text).doClick(); } });
    }

    /**
     * Tries up to 200 times, 100 ms apart, so about 20 s in all. A result counts only if it is
     * non-null and not Boolean.FALSE, which lets the same helper wait on conditions and on found
     * objects.
     */
    static <T> T waitFor(Callable<T> c) throws Exception {
        for (int i = 0; i < 200; i++) {
            T t = c.call();
            if (t != null && !Boolean.FALSE.equals(t))
                return t;
            Thread.sleep(100);
        }
        throw new AssertionError("not reached");
    }

    static <T extends Window> T window(final Class<T> type) throws Exception {
        return waitFor(new Callable<T>() { public T call() {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        } });
    }

    static void login(final UspaceManagerFrame f, final String id, final String password) throws Exception {
        onEdt(new Runnable() { public void run() {
            // Fills the first text field and the first password field in the login panel, then
            // presses login outside this runnable.
            LoginPanel p = find(f, LoginPanel.class, null);
            find(p, JTextField.class, null).setText(id);
            find(p, JPasswordField.class, null).setText(password);
        } });
        click(f, "login");
    }

    /** lists the services, toggles the timeout mode of the first and removes it */
    static void toggleAndRemoveFirst(final UspaceManagerFrame f, final int listed) throws Exception {
        final ServiceItemManager m = UspaceSocketHandler.getServiceItemManager();
        final JList list = find(f, JList.class, null);
        // Waits until the list shows exactly the expected count before picking the first entry.
        waitFor(new Callable<Boolean>() { public Boolean call() { return list.getModel().getSize() == listed; } });
        onEdt(new Runnable() { public void run() { list.setSelectedIndex(0); } });
        // Read after invokeAndWait has returned, so the selection made on the event thread is
        // visible here.
        final long serial = ((ServiceMonitorEvent) list.getSelectedValue()).getSerialNumber();
        boolean wasNoTimeout = m.getServiceItemBox(serial).isNoTimeoutMode();
        // The button label depends on the current mode: a no-timeout item gets "set timeout mode",
        // and the other way round.
        click(f, wasNoTimeout ? "set timeout mode" : "set notimeout mode");
        assertEquals(!wasNoTimeout, m.getServiceItemBox(serial).isNoTimeoutMode());
        click(f, "Remove Service in memory");
        // Done only when the manager has dropped the item and the list has shrunk by one, for
        // example from 3 to 2.
        waitFor(new Callable<Boolean>() { public Boolean call() {
            return m.getServiceItemBox(serial) == null && list.getModel().getSize() == listed - 1;
        } });
    }

    @Test(timeout = 180000)
    public void managerListsTogglesRemovesAndOpensMonitorsInProcessAndLoggedInRemotely() throws Exception {
        // Same steps as UspaceTestServer.start, but the manager frame's main starts the server on
        // 18550.
        UspaceTestServer.clean();
        UspaceTestServer.local();
        System.setProperty("lookupport", "18550");
        UspaceTestServer.closeMessageDialogs();
        UspaceManagerFrame.main(new String[] { "gui=n", UspaceTestServer.writeConfig(18550) });
        UspaceTestServer.waitForHandler();
        final UspaceManagerFrame same = window(UspaceManagerFrame.class);

        EchoAgent agent = new EchoAgent("m");
        LookupService provider = new UspaceDiscovery(agent).getLookupService();
        // Registers m0, m1 and m2, the three entries the first toggle-and-remove expects.
        for (int i = 0; i < 3; i++)
            provider.register(new ServiceItem("", "", new EchoAgent("m" + i), (File) null));

        login(same, "master", "master");
        toggleAndRemoveFirst(same, 3);

        click(same, "monitor callbacks");
        final JList callbacks = find(window(CallbackMonitorDialog.class), JList.class, null);
        // A new client waiting for Echo is expected to add an entry to the callback list.
        new UspaceDiscovery().getLookupService().waitForService(Echo.class.getName());
        waitFor(new Callable<Boolean>() { public Boolean call() { return callbacks.getModel().getSize() > 0; } });
        click(same, "classes jar monitor");
        // These monitors only need to appear.
        window(ClassesMonitorDialog.class);
        click(same, "monitor memory");
        window(MemoryMonitorWindow.class);

        // logged in to the server from another manager
        final UspaceManagerFrame[] remote = new UspaceManagerFrame[1];
        onEdt(new Runnable() { public void run() {
            remote[0] = new UspaceManagerFrame();
            // Not the same VM, so the frame has to log in over the network and get a manager
            // proxy.
            remote[0].setSameVm(false);
            remote[0].setVisible(true);
        } });
        login(remote[0], "master", "wrong");
        // A refused login leaves no proxy.
        assertNull("refused", remote[0].getManagerProxy());
        login(remote[0], "master", "master");
        assertNotNull(remote[0].getManagerProxy());
        // Two services remain after the first removal.
        toggleAndRemoveFirst(remote[0], 2);
    }
}
