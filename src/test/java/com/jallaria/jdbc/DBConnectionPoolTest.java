/*
 * Starts the server once, on its own port through a copied config, then checks its pool as
 * published over JNDI. The test covers checkout and return counts, the replacement of a connection
 * closed outside the pool, and the event log lines written when a page request takes a connection
 * and gives it back.
 */
package com.jallaria.jdbc;

import static org.junit.Assert.*;

import com.jallaria.uservlet.server.Server;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.naming.InitialContext;
import javax.sql.PooledConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the server's connection pool on MariaDB (run/server.conf's dbcp.*, .ci/db-setup.sh), started as Server.main does on 127.0.0.1:19101.
 */
public class DBConnectionPoolTest {

	@BeforeClass
	public static void startServer() throws Exception {
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		// Copies server.conf to db.conf with only server.port changed, so the shipped file stays
		// as it is.
		Files.write(new File("db.conf").toPath(), conf.replaceAll("server.port=\\d+", "server.port=19101").getBytes("UTF-8"));
		Server.main(new String[] {"gui=n", "config=db.conf"});
	}

	@Test(timeout = 60000)
	public void poolHandsOutTakesBackDropsDeadConnectionsAndLogsEvents() throws Exception {
		DBConnectionPool pool = (DBConnectionPool) new InitialContext().lookup("java:comp/env/jdbc/ds");
		assertSame(DBConnectionManager.getDefaultConnectionPool(), pool);
		// The pool is expected to hold four connections, set by the dbcp settings of the config.
		assertEquals(4, pool.getPoolSize());

		PooledConnection pcon = pool.getPooledConnection();
		ResultSet rs = pcon.getConnection().createStatement().executeQuery("select count(*) from onestepbbs");
		assertTrue(rs.next());
		assertEquals(1, pool.getCheckedOutCount());
		pcon.close();
		assertEquals(0, pool.getCheckedOutCount());

		// a connection closed behind the pool's back is dropped and replaced by a new one
		Connection dead = pool.getConnection();
		dead.close();
		// The connection is handed back already closed. The loop then takes all four pooled
		// connections and each must be open, so the closed one was not handed out again.
		pool.freeConnection(dead);
		Connection[] all = new Connection[4];
		for (int i = 0; i < all.length; i++) {
			all[i] = pool.getConnection();
			assertFalse(all[i].isClosed());
		}
		assertEquals(4, pool.getCheckedOutCount());
		for (Connection c : all) pool.freeConnection(c);
		assertEquals(0, pool.getCheckedOutCount());

		// a .sql page of ./mpage takes a connection of the pool and gives it back: JdbcLogger logs both
		try (Socket s = new Socket("127.0.0.1", 19101)) {
			s.setSoTimeout(30000);
			s.getOutputStream().write("GET /mas/ HTTP/1.0\r\nHost: 127.0.0.1\r\nUser-Agent: Mozilla/5.0\r\n\r\n".getBytes());
			assertTrue(new String(s.getInputStream().readAllBytes(), "ISO-8859-1").contains("Welcome to Utopia-MAS"));
		}
		File log = new File("log/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".db.event.log");
		String events = new String(Files.readAllBytes(log.toPath()));
		// The log has to end with a line starting with 1 and then a line starting with 0, each
		// followed by a number and CRLF.
		assertTrue(events, events.matches("(?s).*1 \\d+\r\n0 \\d+\r\n"));
	}
}
