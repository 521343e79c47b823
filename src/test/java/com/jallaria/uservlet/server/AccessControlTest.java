/*
 * Checks that the console's deny panels, once attached to a running server, make it drop what they
 * list. A plain GET is answered at first. Then a path is added through the path panel's add
 * button, and later the loopback address through the IP panel's. After each, the same kind of
 * request must get an empty reply, meaning the socket closed with no bytes.
 */
package com.jallaria.uservlet.server;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * the deny lists of the console (its Access menu panels) refuse what they list.
 */
public class AccessControlTest {

	static final int PORT = 18302;

	/**
	 * Reads until the server closes the socket and decodes as ISO-8859-1, one char per byte; the
	 * 30 s read timeout stays below the 60 s test limit.
	 */
	static String get(String path) throws Exception {
		try (Socket s = new Socket("127.0.0.1", PORT)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\nUser-Agent: Firefox\r\n\r\n").getBytes());
			return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
		}
	}

	/** types the item into the panel and presses its add button */
	static void deny(Container panel, String item) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JTextField) ((JTextField) c).setText(item);
			if (c instanceof JButton && ((JButton) c).getText().equals("add")) ((JButton) c).doClick();
			if (c instanceof Container) deny((Container) c, item);
		}
	}

	@Test(timeout = 60000)
	public void deniedPathAndIpGetNoAnswer() throws Exception {
		Server server = new Server(PORT);
		AccessPathControlPanel paths = new AccessPathControlPanel();
		AccessIpControlPanel ips = new AccessIpControlPanel();
		server.setAccessPathController(paths);
		server.setAccessIpController(ips);
		server.startService();

		assertTrue(get("/index.html").startsWith("HTTP/1.0 200"));
		deny(paths, "/index.html");
		assertEquals("", get("/index.html"));
		assertTrue(get("/no-such.html").startsWith("HTTP/1.0 404"));
		deny(ips, "127.0.0.1");
		assertEquals("", get("/no-such.html"));
		server.stopService();
	}
}
