/*
 * Writes test.conf from server.conf with port 19201 and a cache.path rule for /time.jsp, plus a
 * time.jsp page that prints System.nanoTime. It starts Server.main with gui=y and config=test.conf
 * and waits for ServerFrame. The test then drives the frame's menus and controls in turn: About,
 * Log manager, memory monitor, path response monitor, phone number tracking, connection pool
 * monitor, cache manager and the access deny panels. Each step is checked with raw HTTP/1.0
 * requests or with the panels' data. Helpers find windows and components by type, click through
 * invokeLater so modal dialogs cannot block the test, and poll with until.
 */
package com.jallaria.uservlet.server;

import static org.junit.Assert.*;

import com.jallaria.jdbc.DBConnectionPool;
import com.jallaria.manager.AboutDialog;
import com.jallaria.manager.CacheManagerPanel;
import com.jallaria.manager.ConnectionPoolControl;
import com.jallaria.manager.ConnectionPoolMonitorPanel;
import com.jallaria.manager.JConnectionPoolDialog;
import com.jallaria.manager.JMonitorDialog;
import com.jallaria.manager.JThreadDialog;
import com.jallaria.manager.Manager;
import com.jallaria.manager.PathResponseMonitorPanel;
import com.jallaria.manager.PathResponseMonitoringControl;
import com.jallaria.manager.PhoneNumberMonitorDialog;
import com.jallaria.manager.PhoneNumberMonitoringControl;
import com.jallaria.systemmonitor.MemoryMonitorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Server gui=y opens ServerFrame beside the running server (127.0.0.1:19201),
 * and each of its panels and dialogs works on it.
 */
public class ServerFrameTest {

	static final int PORT = 19201;
	/**
	 * This User-Agent marks requests as coming from a desktop browser, so they are not tracked as
	 * phone requests.
	 */
	static final String WEB = "User-Agent: Firefox\r\n";

	/**
	 * Sends an HTTP/1.0 request and reads until the server closes. ISO-8859-1 keeps each byte as
	 * one char, and a refused request comes back as "".
	 */
	static String get(String path, String headers) throws Exception {
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n" + headers + "\r\n").getBytes());
			return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
		}
	}

	static String body(String response) {
		// Returns the text after the first blank line that ends the headers.
		return response.substring(response.indexOf("\r\n\r\n") + 4);
	}

	static void until(Callable<Boolean> c) throws Exception {
		// until gives up after 15 seconds, polling every 100 ms, and fails with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (!c.call()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(100);
		}
	}

	/** the showing window of this type (waits for it) */
	static <T extends Window> T window(Class<T> type) throws Exception {
		// A one-element array lets the lambda store its match; if several windows qualify, the
		// last one in getWindows order is kept.
		Window[] found = new Window[1];
		until(() -> {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** the first component of this type (and text, for buttons and menu items) under c */
	static <T> T find(Container c, Class<T> type, String text) {
		// A JMenu keeps its items in getMenuComponents, not getComponents, so menus need this
		// branch. The search is depth-first and returns the first match.
		Component[] list = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component x : list) {
			// A non-null text is compared through AbstractButton.getText, so text may be given
			// only when type is a button type.
			if (type.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) return type.cast(x);
			if (x instanceof Container) {
				T t = find((Container) x, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** clicks later on the event thread: a modal dialog it opens can't hang the test */
	static void click(AbstractButton b) {
		// invokeLater returns at once, and window() then waits for whatever the click opens.
		SwingUtilities.invokeLater(b::doClick);
	}

	static void close(Window w) throws Exception {
		// Sends WINDOW_CLOSING as the title-bar close does, so the window's own close handling
		// runs.
		SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	static void type(Container panel, String text) throws Exception {
		// Sets the first JTextField found under the panel.
		SwingUtilities.invokeAndWait(() -> find(panel, JTextField.class, null).setText(text));
	}

	@Test(timeout = 120000)
	public void consoleWorksBesideTheRunningServer() throws Exception {
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		// Only the port is replaced; the cache rule for /time.jsp is appended.
		Files.write(new File("test.conf").toPath(), (conf.replaceAll("server.port=\\d+", "server.port=" + PORT)
				+ "\ncache.path=/time.jsp, 10m\n").getBytes("UTF-8"));
		// Every run of this page prints a new number, so an identical body proves a cached
		// response.
		Files.write(new File("apps/time.jsp").toPath(), "<%= System.nanoTime() %>".getBytes());
		System.setProperty("java.security.policy", "uspace.policy"); // as the start line: the uspace lookup installs a security manager
		Server.main(new String[] {"gui=y", "config=test.conf"});
		ServerFrame frame = window(ServerFrame.class);

		// Help - About, Log - Log manager
		click(find(frame.getJMenuBar(), AbstractButton.class, "About"));
		close(window(AboutDialog.class));
		click(find(frame.getJMenuBar(), AbstractButton.class, "Log manager"));
		window(Manager.class).dispose();

		// memory monitor: a new sample of this JVM's memory (a bar, from the left on black) every second
		click(find(frame, AbstractButton.class, "메모리 모니터링"));
		MemoryMonitorPanel memory = find(window(JThreadDialog.class), MemoryMonitorPanel.class, null);
		// One sample is width/120 pixels wide, at least 1. The check reads column step + step/2 on
		// the bottom row; for example, a width of 360 gives step 3 and column 4, which stays black
		// until a sample is drawn there.
		int step = Math.max(1, memory.getWidth() / 120);
		BufferedImage img = new BufferedImage(memory.getWidth(), memory.getHeight(), BufferedImage.TYPE_INT_RGB);
		until(() -> {
			// The panel is painted on the event thread into an offscreen image so its pixels can
			// be read.
			SwingUtilities.invokeAndWait(() -> memory.paint(img.getGraphics()));
			return img.getRGB(step + step / 2, img.getHeight() - 1) != Color.BLACK.getRGB();
		});
		close(SwingUtilities.getWindowAncestor(memory));

		// path response monitor counts the requests of its path, until closed
		PathResponseMonitoringControl paths = find(frame, PathResponseMonitoringControl.class, null);
		type(paths, "/index.html");
		click(find(paths, AbstractButton.class, "monitor"));
		JMonitorDialog monitor = window(JMonitorDialog.class);
		PathResponseMonitorPanel graph = find(monitor, PathResponseMonitorPanel.class, null);
		get("/index.html", WEB);
		get("/index.html", WEB);
		// Two requests for the monitored path give two data points.
		until(() -> graph.getDataRefiner().getDataLength() == 2);
		close(monitor);
		get("/index.html", WEB);
		// After the dialog closes, the third request must add nothing; the half-second wait gives
		// it time to show up if it were counted.
		Thread.sleep(500);
		assertEquals(2, graph.getDataRefiner().getDataLength());

		// phone number tracking lists the requests of that phone
		PhoneNumberMonitoringControl phones = find(frame, PhoneNumberMonitoringControl.class, null);
		// The tracked number is the CARRIER cookie value followed by MIN: 011 plus 1234567.
		type(phones, "0111234567");
		click(find(phones, AbstractButton.class, "monitor"));
		PhoneNumberMonitorDialog tracking = window(PhoneNumberMonitorDialog.class);
		JList events = find(tracking, JList.class, null);
		get("/index.html", "User-Agent: SKT11SSH-100S240320 MSMB\r\nCookie: MIN=1234567;CARRIER=011\r\n");
		get("/index.html", WEB);
		// Only the phone request is listed; the browser request after it is not, so the size stays
		// 1.
		until(() -> events.getModel().getSize() == 1);
		// The entry ends with the number, the carrier tag and the path.
		assertTrue(events.getModel().getElementAt(0).toString().endsWith("0111234567 skt /index.html"));
		close(tracking);

		// connection pool dialog shows each use of the selected pool
		ConnectionPoolControl pools = find(frame, ConnectionPoolControl.class, null);
		JList poolList = find(pools, JList.class, null);
		// The first pool is selected on the event thread before monitor is pressed.
		SwingUtilities.invokeAndWait(() -> poolList.setSelectedIndex(0));
		click(find(pools, AbstractButton.class, "monitor"));
		JConnectionPoolDialog poolDialog = window(JConnectionPoolDialog.class);
		ConnectionPoolMonitorPanel use = find(poolDialog, ConnectionPoolMonitorPanel.class, null);
		DBConnectionPool pool = (DBConnectionPool) poolList.getSelectedValue();
		// One get and one free of a connection make one data point in the dialog.
		Connection con = pool.getConnection("/test", "select 1");
		pool.freeConnection(con);
		until(() -> use.getDataRefiner().getDataLength() == 1);
		close(poolDialog);

		// cache panel lists the cache path and clears its cached page
		SwingUtilities.invokeAndWait(() -> find(frame.getJMenuBar(), AbstractButton.class, "cache manager").doClick());
		JList cached = find(find(frame, CacheManagerPanel.class, null), JList.class, null);
		assertTrue(cached.isShowing());
		// The list's first entry is the cache path added to test.conf.
		assertEquals("/time.jsp", cached.getModel().getElementAt(0).toString());
		String page = body(get("/time.jsp", WEB));
		String hit = get("/time.jsp", WEB);
		// The second request returns the same body, so it came from the cache.
		assertTrue(hit, hit.startsWith("HTTP/1.0 200") && body(hit).equals(page));
		SwingUtilities.invokeAndWait(() -> cached.setSelectedIndex(0));
		// Resetting the selected path drops its cached page, so the next body carries a new
		// number.
		SwingUtilities.invokeAndWait(() -> find(frame, AbstractButton.class, "reset one path").doClick());
		assertNotEquals(page, body(get("/time.jsp", WEB)));

		// the deny panels of the Access menu: the running server refuses what they list
		SwingUtilities.invokeAndWait(() -> find(frame.getJMenuBar(), AbstractButton.class, "path control").doClick());
		AccessPathControlPanel deniedPaths = find(frame, AccessPathControlPanel.class, null);
		type(deniedPaths, "/index.html");
		SwingUtilities.invokeAndWait(() -> find(deniedPaths, AbstractButton.class, "add").doClick());
		// The denied path gets no response bytes at all, while other paths still get 200.
		assertEquals("", get("/index.html", WEB));
		assertTrue(get("/hello.jsp", WEB).startsWith("HTTP/1.0 200"));
		SwingUtilities.invokeAndWait(() -> find(frame.getJMenuBar(), AbstractButton.class, "ip control").doClick());
		AccessIpControlPanel deniedIps = find(frame, AccessIpControlPanel.class, null);
		type(deniedIps, "127.0.0.1");
		SwingUtilities.invokeAndWait(() -> find(deniedIps, AbstractButton.class, "add").doClick());
		assertEquals("", get("/hello.jsp", WEB));

		// the console also opens with no server behind it
		SwingUtilities.invokeAndWait(() -> new ServerFrame().dispose());
	}
}
