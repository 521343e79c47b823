package com.jallaria.manager;

import static org.junit.Assert.*;

import com.jallaria.jdbc.DBConnectionManager;
import com.jallaria.uservlet.server.Server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Log Manager draws its five graphs from the ./log/YYYYMMDD.*.event.log files
 * of the running server (127.0.0.1:19202, two connection pools).
 */
public class ManagerTest {

	static final int PORT = 19202;

	/**
	 * Sends a bare HTTP/1.0 GET and expects status 200. Under HTTP/1.0 the server closes the
	 * socket, which ends readAllBytes.
	 */
	static void get(String path, String headers) throws Exception {
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n" + headers + "\r\n").getBytes());
			assertTrue(new String(s.getInputStream().readAllBytes(), "ISO-8859-1").startsWith("HTTP/1.0 200"));
		}
	}

	/** the graph the "view" button of this control opens, painted once */
	static <T extends JComponent> T view(GraphControl control, Class<T> type) throws Exception {
		// Closes dialogs left from an earlier graph, so the search below finds only the window
		// this click opens.
		for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
		JButton view = null;
		for (Component b : find(control, JButton.class)) if ("view".equals(b.getName())) view = (JButton) b;
		SwingUtilities.invokeLater(view::doClick); // a missing file would open a modal message
		// Polls for up to 15 seconds for a showing window that holds a component of the wanted
		// type.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !find((Container) w, type).isEmpty()) {
					T graph = type.cast(find((Container) w, type).get(0));
					// Paints once on the event thread into an off-screen image of the graph's size
					// before the caller reads rf. A zero width or height makes BufferedImage
					// throw.
					BufferedImage img = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
					SwingUtilities.invokeAndWait(() -> graph.paint(img.getGraphics()));
					return graph;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Depth-first search in component order, parents before children. The indexes taken in the
	 * test rely on this order.
	 */
	static List<Component> find(Container c, Class<?> type) {
		List<Component> list = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) list.add(x);
			if (x instanceof Container) list.addAll(find((Container) x, type));
		}
		return list;
	}

	@Test(timeout = 120000)
	public void graphsOfTheRunningServersLogs() throws Exception {
		// the graphs count a day from midnight in Korea (GMT+9), the log files are named by the local date
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		// Copies server.conf with the test port and adds a second pool named "second" of one
		// connection, so the log holds two pools.
		Files.write(new File("test.conf").toPath(), (conf.replaceAll("server.port=\\d+", "server.port=" + PORT)
				+ "\ndbcp.name=second\ndbcp.size=1\ndbcp.dbms.name=mysql\ndbcp.dbms.ip=127.0.0.1\ndbcp.dbms.port=3306\n"
				+ "dbcp.dbms.dbname=mas\ndbcp.dbms.id=mas\ndbcp.dbms.password=maspass\n").getBytes("UTF-8"));
		for (File f : new File("log").listFiles()) // only this server's requests: the other tests' servers log in the same folder
			if (f.getName().endsWith(".event.log")) f.delete();
		System.setProperty("java.security.policy", "uspace.policy"); // as the start line: the uspace lookup installs a security manager
		Server.main(new String[] {"gui=n", "config=test.conf"});

		get("/index.html", "User-Agent: Firefox\r\n");
		get("/hello.jsp", "User-Agent: Firefox\r\n");
		get("/index.html", "User-Agent: SKT11SSH-100S240320 MSMB\r\nCookie: MIN=1234567;CARRIER=011\r\n");
		// One checkout and return on each pool, so each pool logs its connection.
		DBConnectionManager pools = DBConnectionManager.getInstance();
		for (String name : new String[] {"mas", "second"}) {
			Connection con = pools.getConnection(name, "/test", "select 1");
			pools.freeConnection(name, con);
		}

		Manager.main(null);
		Manager manager = null;
		// Takes the last showing Manager window.
		for (Window w : Window.getWindows()) if (w instanceof Manager && w.isShowing()) manager = (Manager) w;
		List<Component> controls = find(manager, GraphControl.class);
		// Five controls, in the order the checks below use them.
		assertEquals(5, controls.size());
		// concurrent connections: a "1" and a "0" line for each request, and for each pool's connection
		assertEquals(6, view((GraphControl) controls.get(0), DayGraph.class).rf.getSize());
		assertEquals(4, view((GraphControl) controls.get(1), DayGraph.class).rf.getSize());
		// Three requests in all.
		assertEquals(3, view((GraphControl) controls.get(2), DayBarGraph.class).rf.getTotalCount());
		JspLoadRefiner load = view((GraphControl) controls.get(3), JspLoadGraph.class).rf;
		// /index.html was asked twice: once by Firefox and once by the phone.
		assertEquals(2, load.getValue("/index.html"));
		assertEquals(1, load.getValue("/hello.jsp"));
		TelecomCountRefiner telecom = view((GraphControl) controls.get(4), TelecomCountGraph.class).rf;
		// Two requests came with the Firefox agent and one with the SKT agent and cookie.
		assertEquals(2, telecom.getWebCount());
		assertEquals(1, telecom.getSKTelecomCount());
	}
}
