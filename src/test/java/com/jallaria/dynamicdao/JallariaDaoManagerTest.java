/*
 * Inserts a person row over a JDBC connection from the data source described in server.conf,
 * builds the DAO manager from dao.xml, and reads that row back through PersonDao, looked up both
 * by alias and by interface name.
 */
package com.jallaria.dynamicdao;

import static org.junit.Assert.*;

import com.jallaria.dao.test.PersonDao;
import com.jallaria.uservletgate.server.ServerConfig;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.cydalor.dynamicdao.CydalorDaoManager;
import org.junit.Test;

/**
 * the dynamic DAO manager built from the shipped dao.xml runs dao.test.JdbcPersonDao against the person table.
 */
public class JallariaDaoManagerTest {

	@Test(timeout = 60000)
	public void buildsFromDaoXmlAndRunsPersonDaoByAliasAndById() throws Exception {
		int id;
		// try-with-resources closes the connection once the generated id has been read.
		try (Connection con = new ServerConfig(new File("server.conf")).createDataSource().getConnection()) {
			PreparedStatement ps = con.prepareStatement("insert into person (name, age, site) values ('박지성', 41, 'dao')", Statement.RETURN_GENERATED_KEYS);
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			id = keys.getInt(1);
		}
		CydalorDaoManager m = new JallariaDaoManagerBuilder().buildDaoManager(new FileReader("dao.xml"));
		m.setAliasForDaoInterfaceName("person", PersonDao.class.getName());
		PersonDao dao = (PersonDao) m.getDaoByAlias("person");
		// An id of -1 matches no row, so the test expects null.
		assertNull(dao.getPerson(-1));
		Object person = m.getInstanceById(PersonDao.class.getName(), "getPerson", String.valueOf(id));
		// The returned object's name is read through reflection from its declared private field.
		Field name = person.getClass().getDeclaredField("name");
		name.setAccessible(true);
		assertEquals("박지성", name.get(person));
	}
}
