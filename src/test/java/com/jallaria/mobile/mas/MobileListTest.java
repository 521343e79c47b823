/*
 * Inserts two person rows tagged with a site value unique to this run, then updates the age of the
 * row matched by both site and name. It lists the tagged rows and deletes them by site. The
 * expected list shows each row formatted by the pattern as name=age plus CRLF, in id order. A
 * final count of zero checked-out connections shows each helper returned its connection to the
 * pool.
 */
package com.jallaria.mobile.mas;

import static org.junit.Assert.*;

import com.jallaria.jdbc.DBConnectionManager;
import com.jallaria.jdbc.DBConnectionPool;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;

import org.junit.Test;

/**
 * MasInserter, MasSetter and MobileList on the person table, through the pool of the shipped server.conf's dbcp.* (as Server.main makes it).
 */
public class MobileListTest {

	@Test(timeout = 60000)
	public void insertsSetsAndListsRowsThroughThePool() throws Exception {
		DBConnectionManager.setConnectionPoolInfos(new ServerConfig(new File("server.conf")).getConnectionPoolInfos());
		DBConnectionPool pool = DBConnectionManager.getDefaultConnectionPool();
		// nanoTime keeps rows left over from earlier runs out of every where clause here.
		String site = "s" + System.nanoTime();
		Table person = new Table("person");
		MasProperties p = new MasProperties("name", "홍길동");
		p.set("age", 30);
		p.set("site", site);
		new MasInserter(pool, person).insert(p);
		p = new MasProperties("name", "kim");
		p.set("age", 20);
		p.set("site", site);
		new MasInserter(pool, person).insert(p);
		MasProperties where = new MasProperties("site", site);
		where.set("name", "홍길동");
		new MasSetter(pool, person).set(new MasProperties("age", 31), where);
		MobileList list = new MobileList(pool, new SqlCompositeString("select name, age from person where site='" + site + "' order by id", "?.name.=?.age."));
		assertEquals("[홍길동=31\r\n, kim=20\r\n]", list.getAll().toString());
		new MasInserter(pool, person).delete(new MasProperties("site", site));
		assertEquals(0, new MobileList(pool, new SqlCompositeString("select name from person where site='" + site + "'", "?.name.")).getAll().size());
		assertEquals(0, pool.getCheckedOutCount());
	}
}
