/*
 * Uses the board through a DataSource from server.conf. It posts an article whose Korean subject
 * is made unique by nanoTime, then finds it in the listing as a link carrying its item_id. It adds
 * a reply that names the article as parent, raises the article's counters by SQL, and reads it
 * back. find scans every article for an exact subject match and returns null when none matches.
 */
package com.jallaria.onestepbbs;

import static org.junit.Assert.*;

import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.cydalor.mobile.SimpleLink;
import org.junit.Test;

/**
 * the one-step board on the onestepbbs table, through the DataSource of the shipped server.conf (dbms.*).
 */
public class OnestepBbsTest {

	static ArticleItem find(OnestepManager m, String subject) throws Exception {
		for (ArticleItem item : m.getArticleItems()) if (subject.equals(item.getSubject())) return item;
		return null;
	}

	@Test(timeout = 60000)
	public void writesListsReadsAndRepliesInKorean() throws Exception {
		DataSource ds = new ServerConfig(new File("server.conf")).createDataSource();
		String subject = "안녕하세요 " + System.nanoTime();
		Map form = new HashMap();
		form.put("subject", subject);
		form.put("memo", "한글 본문입니다");
		// Building OnestepBbs from a form map posts the article; its memo holds the confirmation
		// text checked here.
		assertEquals("입력되었습니다", new OnestepBbs(ds, form, "list.jsp").getMemo().toString());

		OnestepManager m = new OnestepManager(ds, "onestepbbs");
		ArticleItem article = find(m, subject);
		String id = article.getItemId();
		boolean listed = false;
		for (Object o : new OnestepBbs(ds, "item.jsp", new SimpleLink("쓰기", "input.jsp")).getAll())
			listed |= o instanceof SimpleLink && subject.equals(((SimpleLink) o).getName()) && id.equals(((SimpleLink) o).getNextParams().get("item_id"));
		assertTrue(listed);

		// The article's id as the third argument makes this a reply, as the getParentId check
		// below confirms.
		m.insertArticleItem(new ArticleItem("답글: " + subject, "", id, "이순신", "pw", "답글 본문"));
		ArticleItem reply = find(m, "답글: " + subject);
		assertEquals(id, reply.getParentId());
		assertEquals("이순신", reply.getAuthor());
		try (Connection con = ds.getConnection()) { // what a board page does on a reply and a read
			// Starting from a new article, re_count+1 and hit+2 give the 1 and 2 asserted below.
			con.createStatement().executeUpdate("update onestepbbs set re_count=re_count+1, hit=hit+2 where item_id=" + id);
		}
		ArticleItem read = m.getArticleItem(id);
		assertEquals(subject, read.getSubject());
		assertEquals("한글 본문입니다", read.getMemo());
		assertEquals(1, read.getReCount());
		assertEquals(2, read.getHit());
		assertTrue(new OnestepBbs(ds, "list.jsp", id).getAll().toString().contains("한글 본문입니다"));
	}
}
