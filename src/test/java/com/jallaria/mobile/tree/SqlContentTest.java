/*
 * Starts the server on port 19102 with a config copied from server.conf, plus a tree.model line
 * that registers Pages under the name dbpage. It then inserts two board articles under a category
 * unique to this run. Pages builds a root page whose title, memo and menu each run SQL filtered by
 * a category bound from the request parameter. Both tests fetch pages over raw HTTP/1.0 and match
 * the text: the shipped page by nid=3, and the dbpage tree by the root's serial.
 */
package com.jallaria.mobile.tree;

import static org.junit.Assert.*;

import com.jallaria.mobile.mas.MasPage;
import com.jallaria.mobile.mas.SqlMenu;
import com.jallaria.onestepbbs.ArticleItem;
import com.jallaria.onestepbbs.OnestepManager;
import com.jallaria.uservlet.server.MobileTreeModelFactory;
import com.jallaria.uservlet.server.Server;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Types;

import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.QMark;
import org.cydalor.mobile.SqlMemo;
import org.cydalor.mobile.SqlTitle;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * pages that read the database, asked through /mas/ of the server (127.0.0.1:19102): the shipped .sql page
 * mpage/1-3.Board.sql and a MasPage tree ("tree.model" line) with a SqlTitle, a SqlMemo and a SqlMenu.
 */
public class SqlContentTest {

	/**
	 * Unique per run, so the counts and lists see only the two articles inserted here.
	 */
	static final String CATEGORY = "c" + System.nanoTime();
	static final String SUBJECT = "첫 글입니다";
	static OnestepManager board;

	/**
	 * Binds the single ? to the request parameter named category as VARCHAR. It returns the same
	 * object so it can wrap a constructor call.
	 */
	static <T extends QMark> T byCategory(T q) {
		q.setQmarkNames(new String[] {"category"});
		q.setQmarkType(0, Types.VARCHAR);
		return q;
	}

	public static class Pages implements MobileTreeModelFactory {
		/**
		 * Kept static so the test can read the root's serial after the server has built the tree.
		 */
		static MasPage root;

		public MobilePage createModel() {
			root = new MasPage();
			SqlTitle title = byCategory(new SqlTitle("select count(*) as n from onestepbbs where category = ?"));
			title.addPresentationColumn("n");
			root.setTitle(title);
			SqlMemo memo = byCategory(new SqlMemo("select subject from onestepbbs where category = ? order by item_id"));
			memo.addPresentationColumn("subject");
			root.addMemo(memo);
			SqlMenu menu = byCategory(new SqlMenu("select item_id, author from onestepbbs where category = ? order by item_id"));
			// The menu shows the author as link text and passes item_id as a parameter; the page
			// shows this as link=<author> beside item_id=<number>.
			menu.setPresentaionNames(new String[] {"author"});
			menu.setParameterNames(new String[] {"item_id"});
			root.addMenu(menu);
			return root;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		conf = conf.replaceAll("server.port=\\d+", "server.port=19102") + "\ntree.model=dbpage," + Pages.class.getName() + "\n";
		Files.write(new File("sql.conf").toPath(), conf.getBytes("UTF-8"));
		Server.main(new String[] {"gui=n", "config=sql.conf"});
		// Articles are inserted after the server starts, through a DataSource made from the same
		// sql.conf.
		board = new OnestepManager(new ServerConfig(new File("sql.conf")).createDataSource(), "onestepbbs");
		board.insertArticleItem(new ArticleItem(SUBJECT, CATEGORY, "", "kim", "pw", "memo"));
		board.insertArticleItem(new ArticleItem("second", CATEGORY, "", "lee", "pw", "memo"));
	}

	static String get(String path) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 19102)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\nUser-Agent: Mozilla/5.0\r\n\r\n").getBytes());
			return new String(s.getInputStream().readAllBytes(), "MS949");
		}
	}

	@Test(timeout = 60000)
	public void sqlPageOfTheTreeListsRowsForTheRequestParameter() throws Exception {
		String page = get("/mas?nid=3&category=" + CATEGORY);
		// The page lists "second" before the first subject, the reverse of insertion order.
		assertTrue(page, page.matches("(?s).*Board.*\\d+\\. second \\(0\\).*\\d+\\. " + SUBJECT + " \\(0\\).*"));
		// A category with no rows yields no such entries.
		assertFalse(page, get("/mas?nid=3&category=none").contains(" (0)"));
	}

	@Test(timeout = 60000)
	public void masPageShowsSqlTitleMemoAndMenuRows() throws Exception {
		String page = get("/mas/dbpage?nid=" + Pages.root.getSerial() + "&category=" + CATEGORY);
		// "<title>2" is the count(*) title for the two rows. The memo separates the subjects with
		// ", ".
		assertTrue(page, page.contains("<title>2") && page.contains(SUBJECT + ", ") && page.contains("second, "));
		assertTrue(page, page.matches("(?s).*item_id=\\d+&pid=0&link=kim\">kim</a>.*item_id=\\d+&pid=0&link=lee\">lee</a>.*"));
	}
}
