/*
 * Loads one person row by id through the connection supplied by the iBATIS DAO template, building
 * a Person from its name, age and site columns. SQL errors are rethrown wrapped in DaoException.
 */
package com.jallaria.dao.test;

import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.JdbcDaoTemplate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcPersonDao extends JdbcDaoTemplate implements PersonDao
{
    public JdbcPersonDao(DaoManager daoManager) {
        super(daoManager);
    }

    public Person getPerson(int id) {
        try {
            PreparedStatement ps = getConnection().prepareStatement("select name, age, site from person where id=?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read; no match returns null.
            Person person = rs.next() ? new Person(rs.getString("name"), rs.getInt("age"), rs.getString("site")) : null;
            ps.close();
            return person;
        } catch (SQLException e) {
            throw new DaoException(e);
        }
    }
}
