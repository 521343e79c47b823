/*
 * Drives the designer window with synthetic mouse events sent to its panel and with menu item
 * clicks, while a daemon thread answers each modal dialog from a queue of prepared replies. pick
 * fills that queue before clicking and afterwards requires it to be empty, so every reply given
 * was taken by a dialog. One test draws three linked pages, saves, closes and reopens them, then
 * checks the reloaded titles, links, SQL and parameters. The other runs the gateway server in a
 * thread, publishes the design, and fetches the pages over a raw socket as a phone would.
 */
package com.jallaria.mobile.designer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jallaria.uservletgate.server.MobileGateServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.cydalor.mobile.SqlMemo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jallaria.mobile.mas.MasPage;

/** The designer under Xvfb; a helper thread answers its dialogs as a user would. */
public class MobileDesignerTest {

	MobileDesigner designer;
	MDPanel panel;
	/**
	 * Replies in the order their dialogs will open. answerDialogs takes one per dialog and gets
	 * null when the queue is empty.
	 */
	final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
	/**
	 * Holds the text of each option pane that has no text field; the publish test compares its
	 * string form.
	 */
	final List<String> messages = new ArrayList<>();
	/**
	 * Marked volatile so the answering thread sees the flag that close sets.
	 */
	volatile boolean done = false;

	@Before
	public void open() throws Exception {
		MouseEvent.getMouseModifiersText(0);  // class set up before the X toolkit thread sends mouse events (init deadlock)
		SwingUtilities.invokeAndWait(() -> {
			designer = new MobileDesigner();
			designer.setVisible(true);
		});
		panel = designer.panel;
		// The thread is a daemon, so a loop still running after a test cannot keep the JVM alive.
		Thread t = new Thread(this::answerDialogs);
		t.setDaemon(true);
		t.start();
	}

	@After
	public void close() throws Exception {
		// The answering loop stops at its next pass, before the window is disposed.
		done = true;
		SwingUtilities.invokeAndWait(designer::dispose);
	}

	/** answers each dialog that shows with the next queued answer */
	void answerDialogs() {
		while (!done) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					try {
						// The reply is taken even for plain message dialogs, so a message dialog
						// still consumes one queued reply.
						Object a = answers.poll();
						// Filling and clicking run on the event thread, as Swing requires.
						// invokeAndWait is allowed here because this thread is not the event
						// thread.
						SwingUtilities.invokeAndWait(() -> answer((JDialog) w, a));
						while (w.isShowing()) Thread.sleep(20);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// An interrupt ends the thread.
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
	}

	/**
	 * The kind of dialog is told apart by the showing components it holds, tested in order: table,
	 * list, option pane without a field (a message), option pane with a field (text input), and
	 * text area.
	 */
	void answer(JDialog d, Object a) {
		JTable table = find(d, JTable.class);
		JList list = find(d, JList.class);
		JTextArea area = find(d, JTextArea.class);
		JTextField field = find(d, JTextField.class);
		JOptionPane pane = find(d, JOptionPane.class);
		// Each reply row fills columns 1 and 2 of the matching table row; for example
		// {{"id","int"}} fills row 0 only.
		if (table != null) {           // QMarkDialog: {name, type} per row
			String[][] rows = (String[][]) a;
			for (int i = 0; i < rows.length; i++) {
				table.setValueAt(rows[i][0], i, 1);
				table.setValueAt(rows[i][1], i, 2);
			}
		} else if (list != null) {     // OpenDialog
			list.setSelectedValue(a, false);
		} else if (pane != null && field == null) {
			messages.add(String.valueOf(pane.getMessage()));
		} else if (pane != null) {
			field.setText((String) a);
		} else if (area != null) {     // SqlInputDialog
			area.setText((String) a);
		}
		// Clicks the first button found depth-first; doClick(0) presses with no delay.
		find(d, AbstractButton.class).doClick(0);  // first button: OK / 설정 / 확인 / 열기
	}

	/**
	 * Searches depth-first and returns the first showing instance. It returns null when none is
	 * found, and answer relies on that null to classify the dialog.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && k.isShowing()) return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Dispatches straight to the panel on the event thread and repaints before returning. BUTTON3
	 * is reported only for BUTTON3_MASK; every other mask, including 0 for moves, reports BUTTON1.
	 */
	void mouse(int id, int x, int y, int mask) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), mask, x, y, 1, false,
					mask == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
			panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
		});
	}

	/**
	 * Press, one drag step to the end point, release there. This draws a page box, or links a
	 * page's link row to the page dropped on.
	 */
	void drag(int x, int y, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, InputEvent.BUTTON1_MASK);
	}

	/** points at (x,y) and picks the menu item, answering its dialogs in turn */
	void pick(int x, int y, AbstractButton item, Object... replies) throws Exception {
		// A negative x skips pointing, as for menu bar items that act on the whole design.
		if (x >= 0) mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
		// Replies must be queued before the click, because the dialogs open modally inside doClick
		// while the answering thread reads the queue.
		for (Object r : replies) answers.add(r);
		SwingUtilities.invokeAndWait(() -> item.doClick(0));
		// A leftover reply means fewer dialogs opened than were answered for.
		assertTrue("unanswered dialogs", answers.isEmpty());
	}

	int linkY(int row) {  // middle of link row `row` of a page at y=20
		// For example, with a font height of 16, row 0 gives 20+80+0+8+2 = 110 and row 1 gives
		// 126.
		return 20 + 80 + panel.fm.getHeight() * row + panel.fm.getHeight() / 2 + 2;
	}

	/** page A (20,20) "Home" with link "News" -> page B (250,20) "News" */
	void designHomeAndNews() throws Exception {
		drag(20, 20, 60, 60);
		drag(250, 20, 290, 60);
		pick(40, 30, panel.string_title_menu, "Home");
		pick(40, 60, panel.static_memo_menu, "Welcome");
		pick(40, 150, panel.link_menu, "News");
		pick(270, 30, panel.string_title_menu, "News");
		pick(270, 60, panel.static_memo_menu, "Today is sunny");
		mouse(MouseEvent.MOUSE_MOVED, 40, linkY(0), 0);
		// Drags from link row 0 of page A to a point inside page B, making that link lead to B.
		drag(40, linkY(0), 260, 150);
	}

	@Test(timeout = 60000)
	public void designSaveAndOpenAgain() throws Exception {
		designHomeAndNews();
		drag(480, 20, 520, 60);  // page C
		// Replies follow dialog order: the SQL, the presentation column, then the parameter
		// column. They are checked later through getSql, getPresentationNames and
		// getParameterNames.
		pick(40, 150, panel.db_link_menu, "select id, name from item", "name", "id");
		mouse(MouseEvent.MOUSE_MOVED, 40, linkY(1), 0);
		// The SQL link sits in row 1 under News and is dragged onto page C.
		drag(40, linkY(1), 490, 150);
		// on C (under the SQL link): SQL memo with a ? -> QMarkDialog; parameter link with <%= id %>
		pick(500, 60, panel.db_memo_menu, "select detail from item where id = ?", new String[][] { { "id", "int" } }, "detail");
		pick(500, 150, panel.link_menu, "item <%= id %>");

		MDMenuBar bar = (MDMenuBar) designer.getJMenuBar();
		// Save asks for a name; the window title ending with it shows the save happened.
		pick(-1, 0, bar.save, "shop");
		assertTrue(designer.getTitle().endsWith("shop"));
		pick(-1, 0, bar.close);
		assertTrue(panel.isEmpty());
		// The open dialog's list selects the saved name "shop".
		pick(-1, 0, bar.open, "shop");

		// Nodes come back in drawing order A, B, C, and the assertSame checks below rely on that
		// order.
		assertEquals(3, panel.nodes.size());
		MobilePageInDesign a = (MobilePageInDesign) panel.nodes.get(0);
		MobilePageInDesign b = (MobilePageInDesign) panel.nodes.get(1);
		MobilePageInDesign c = (MobilePageInDesign) panel.nodes.get(2);
		assertSame(a, panel.getTopPage());
		assertEquals("Home", ((org.cydalor.mobile.ParameterTitle) a.getTitle()).getCompositeString().getOriginalString());
		assertEquals("Welcome", a.getMemo().getDesignString());
		Link[] links = a.getLinks();
		assertEquals(2, links.length);
		assertTrue(links[0] instanceof ParameterLink);
		assertEquals("News", links[0].getName());
		assertSame(b, links[0].getLinkedPage());
		SqlLink sql = (SqlLink) links[1];
		assertEquals("select id, name from item", sql.getSql());
		assertArrayEquals(new String[] { "name" }, sql.getPresentationNames());
		assertArrayEquals(new String[] { "id" }, sql.getParameterNames());
		assertSame(c, sql.getLinkedPage());
		assertSame(sql, c.getSuperPageLink());
		SqlMemo memo = (SqlMemo) c.getMemo();
		assertEquals("select detail from item where id = ?", memo.getSql());
		assertArrayEquals(new String[] { "id" }, memo.getQmarkNames());
		assertArrayEquals(new int[] { Types.INTEGER }, memo.getQmarkTypes());
		assertEquals("item <%= id %>", c.getLinks()[0].getName());
	}

	/**
	 * These headers make the gateway treat the request as coming from a phone, which is answered
	 * with WML as checked below.
	 */
	static final String LGT = "User-Agent: UP.Browser/4.1.26l\r\nx-up-subno: 01012345678_ezweb\r\n";

	/** a phone's GET; headers name the phone */
	public static String phoneGet(int port, String pathAndQuery, String headers) throws Exception {
		// Uses HTTP/1.0 with no keep-alive, so readAllBytes ends when the server closes the
		// socket. The whole response, status line and headers included, is decoded as MS949.
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(10000);
			OutputStream o = s.getOutputStream();
			o.write(("GET " + pathAndQuery + " HTTP/1.0\r\nHost: 127.0.0.1:" + port
					+ "\r\n" + headers + "\r\n").getBytes());
			o.flush();
			InputStream in = s.getInputStream();
			return new String(in.readAllBytes(), Charset.forName("MS949"));
		}
	}

	@Test(timeout = 60000)
	public void publishToTheGatewayAndServeToAPhone() throws Exception {
		// main runs on its own daemon thread so the test can continue while the gateway serves,
		// and the JVM can still exit afterwards.
		Thread gate = new Thread(() -> {
			try {
				MobileGateServer.main(new String[] { "server.port=18902" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		gate.setDaemon(true);
		gate.start();
		System.setProperty("designer.publish.host", "127.0.0.1");
		System.setProperty("designer.publish.port", "18902");
		designHomeAndNews();
		while (!isUp(18902)) Thread.sleep(100);
		// The "ok" reply is used up by the confirmation message, whose text ends up in messages.
		pick(-1, 0, ((MDMenuBar) designer.getJMenuBar()).publish, "ok");
		assertEquals("[서비스에 적용하였습니다.]", messages.toString());

		// Publishing leaves tree.ser in the working directory, holding the page tree as a MasPage.
		try (ObjectInputStream kept = new ObjectInputStream(new FileInputStream("tree.ser"))) {
			assertTrue(kept.readObject() instanceof MasPage);
		}

		String home = phoneGet(18902, "/mobilegate/mobilegate.jsp", LGT);  // an LG phone gets WML
		assertTrue(home, home.contains("Content-Type: text/vnd.wap.wml") && home.contains("<wml><card><p>Home</p><p>Welcome<br/>"));
		// The pid of the News link is taken from the WML option, and the second request follows
		// it.
		Matcher m = Pattern.compile("<option onpick=\"/mobilegate/mobilegate.jsp\\?pid=(\\d+)&amp;link=News\"").matcher(home);
		assertTrue(home, m.find());
		String news = phoneGet(18902, "/mobilegate/mobilegate.jsp?pid=" + m.group(1) + "&link=News", LGT);
		assertTrue(news, news.contains("<p>News</p><p>Today is sunny<br/>"));
	}

	/**
	 * Any failure, such as a refused connection while the gateway starts, counts as not up. Up
	 * means /index.html answers with the expected marker text.
	 */
	public static boolean isUp(int port) {
		try {
			return phoneGet(port, "/index.html", LGT).contains("Utopia-MAS");
		} catch (Exception e) {
			return false;
		}
	}
}
