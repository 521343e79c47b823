/*
 * Starts the server once with a copy of server.conf on port 19103 and a generated JSP page, then
 * checks the servlet context the server builds from the shipped config files. The page inserts a
 * row and reads it back through the iBATIS SqlMapClient and through a DAO. The second test stores
 * and loads a UserInfo through the Hibernate SessionFactory. Both tests use ctx.conf and whatever
 * database it names, and each makes its own new row.
 */
package com.jallaria.servlet;

import static org.junit.Assert.*;

import com.jallaria.javahome.protocol.UserInfo;
import com.jallaria.uservlet.server.Server;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * iBATIS and Hibernate of the servlet context, built from the shipped server.conf, dao.xml, sqlmap-config.xml and
 * hibernate.cfg.xml; the iBATIS part as a JSP page of the server (127.0.0.1:19103) reaches it.
 */
public class JallariaServletContextTest {

	@BeforeClass
	public static void startServer() throws Exception {
		String conf = new String(Files.readAllBytes(new File("server.conf").toPath()), "UTF-8");
		// Only the server.port setting is rewritten, and only in the copy; a fixed port lets the
		// test connect without reading the config back.
		Files.write(new File("ctx.conf").toPath(), conf.replaceAll("server.port=\\d+", "server.port=19103").getBytes("UTF-8"));
		// The page inserts a person named by the request parameter and prints the name read back
		// by the returned id. It then asks the DAO for that id and for -1, which must give null.
		// Any SQLException is printed into the page.
		Files.write(new File("apps/person.jsp").toPath(), ("<%@ page import=\"com.jallaria.uservlet.server.MasContext,com.jallaria.dao.test.PersonDao\" %>\n<%\n"
				+ "MasContext ctx = serverConfig.getJallariaServletContext();\ntry {\n"
				+ "java.util.HashMap p = new java.util.HashMap();\np.put(\"name\", request.getParameter(\"name\"));\np.put(\"age\", new Integer(40));\np.put(\"site\", \"jsp\");\n"
				+ "Integer id = (Integer) ctx.getSqlMapClient().insert(\"insertPerson\", p);\n"
				+ "out.print(\"name=\" + ctx.getSqlMapClient().queryForObject(\"getPersonName\", id));\n"
				+ "PersonDao dao = (PersonDao) ctx.getDefaultDaoManager().getDao(PersonDao.class);\n"
				+ "out.print(\" found=\" + (dao.getPerson(id.intValue()) != null) + \" missing=\" + dao.getPerson(-1));\n"
				+ "} catch (java.sql.SQLException e) { out.print(e); }\n%>\n").getBytes("UTF-8"));
		// The server starts with gui=n and the copied config; the requests below connect to port
		// 19103.
		Server.main(new String[] {"gui=n", "config=ctx.conf"});
	}

	@Test(timeout = 60000)
	public void jspRunsSqlMapStatementAndDaoOfTheContext() throws Exception {
		try (Socket s = new Socket("127.0.0.1", 19103)) {
			s.setSoTimeout(30000);
			// With HTTP/1.0 and no keep-alive, the server closes the connection after its reply,
			// so readAllBytes can end.
			s.getOutputStream().write("GET /person.jsp?name=Choi HTTP/1.0\r\nHost: 127.0.0.1\r\nUser-Agent: Mozilla/5.0\r\n\r\n".getBytes());
			String page = new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
			// The body must begin right after the blank line that ends the headers, with this
			// exact text.
			assertTrue(page, page.startsWith("HTTP/1.0 200") && page.contains("\r\n\r\nname=Choi found=true missing=null"));
		}
	}

	@Test(timeout = 60000)
	public void hibernateSessionFactoryStoresAndLoadsJavaHomeUser() throws Exception {
		SessionFactory sf = new ServerConfig(new File("ctx.conf")).getJallariaServletContext().getHibernateSessionFactory();
		// nanoTime makes the id differ from run to run, so a repeated insert does not clash with
		// earlier rows.
		UserInfo user = new UserInfo("u" + System.nanoTime(), "secret");
		user.setName("홍길동");
		user.setHandPhone("010-1234-5678");
		user.initDatetimeForInsertUserInfo();
		try (Session session = sf.openSession()) {
			session.beginTransaction();
			session.save(user);
			session.getTransaction().commit();
		}
		try (Session session = sf.openSession()) {
			UserInfo back = session.createQuery("from UserInfo where id = :id", UserInfo.class).setParameter("id", user.getId()).uniqueResult();
			// The phone number stored with dashes must match its digits-only form.
			assertTrue(back.getSeq() > 0 && back.isSamePassword("secret") && back.isSameHandPhoneNumber("01012345678"));
			assertEquals("홍길동", back.getName());
			// The register time set before the insert must come back unchanged.
			assertEquals(user.getRegisterDatetime(), back.getRegisterDatetime());
		}
		sf.close();
	}
}
