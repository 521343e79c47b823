/*
 * Runs the gateway's main on a daemon thread, with a fixed port, debug on and a forced phone id.
 * The class then waits up to about 10 s for the port to answer. One test fetches a static file as
 * a phone. The other logs a PC agent in under that id and posts a page tree holding a command
 * page. It then requests that page as a phone and checks that the agent listener's answer is shown
 * and the event records the command and phone number.
 */
package com.jallaria.uservletgate.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallaria.mobile.designer.MobileDesignerTest;
import com.jallaria.mobile.mas.MasPage;
import com.jallaria.uservletgate.client.GateAgent;
import com.jallaria.uservletgate.client.GateEvent;

import java.io.StringWriter;
import java.util.Vector;

import org.cydalor.mobile.Menu;
import org.junit.BeforeClass;
import org.junit.Test;

/** The gateway started as its README line does; a PC agent answers a phone through it. */
public class MobileGateServerTest {

	static final int PORT = 18901;
	static final String KTF = "User-Agent: CellPhone\r\nHTTP_PHONE_NUMBER: 821012345678\r\n";

	@BeforeClass
	public static void startGateway() throws Exception {
		Thread t = new Thread(() -> {
			try {
				MobileGateServer.main(new String[] { "server.port=" + PORT, "debug", "forced.phone.id=md" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		// isUp is tried at most 100 times, 100 ms apart; the tests start even if the port never
		// opens.
		for (int i = 0; i < 100 && !MobileDesignerTest.isUp(PORT); i++) Thread.sleep(100);
	}

	@Test(timeout = 30000)
	public void servesFilesToAPhone() throws Exception {
		String s = MobileDesignerTest.phoneGet(PORT, "/index.html", KTF);
		assertTrue(s, s.startsWith("HTTP/1.0 200") && s.contains("This page is a static file: apps/index.html."));
		assertTrue(MobileGateServer.debug);
	}

	@Test(timeout = 30000)
	public void relaysAPhoneCommandToTheLoggedInAgent() throws Exception {
		Vector<GateEvent> events = new Vector<>();
		GateAgent agent = new GateAgent("127.0.0.1", PORT);
		agent.setGateListener(e -> {
			events.add(e);
			return "lamp is on";
		});
		agent.startService("md", "secret");
		while (!MobileGateServer.hasMpetClient("md")) Thread.sleep(50);

		MasPage home = new MasPage("Home");
		MasPage lamp = new MasPage("lamp");
		lamp.setCommand(true);
		Menu menu = new Menu("Lamp");
		menu.setLinkedMobilePage(lamp);
		home.addMenu(menu);
		new GateAgent("127.0.0.1", PORT).postTree("md", "secret", home);

		// The event's number 01012345678 is this header's 821012345678 with the leading 82 turned
		// into 0.
		String s = MobileDesignerTest.phoneGet(PORT, "/mobilegate/mobilegate.jsp?pid=" + lamp.getSerial() + "&link=Lamp", KTF);
		assertTrue(s, s.contains("lamp is on"));
		String lg = MobileDesignerTest.phoneGet(PORT, "/mobilegate/mobilegate.jsp", "User-Agent: UP.Browser/4.1.26l\r\nx-up-subno: 01012345678_ezweb\r\n");
		assertTrue(lg, lg.contains("Content-Type: text/vnd.wap.wml;charset=euc-kr") && lg.contains("확인"));
		// Only the command page reaches the agent; the later gate request without pid adds no
		// event.
		assertEquals(1, events.size());
		GateEvent e = events.get(0);
		assertEquals("lamp", e.getCommand());
		assertTrue(e.isKTF());
		assertEquals("01012345678", e.getPhoneNumber());

		StringWriter w = new StringWriter();
		// With one agent logged in, the listing is the single line peer: md.
		MobileGateServer.peers(w, System.currentTimeMillis(), 1000);
		assertEquals("peer: md\r\n", w.toString());
		agent.stopService();
	}
}
