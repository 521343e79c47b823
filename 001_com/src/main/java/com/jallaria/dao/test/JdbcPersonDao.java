package com.jallaria.dao.test;

import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.JdbcDaoTemplate;

public class JdbcPersonDao extends JdbcDaoTemplate implements PersonDao
{
    public JdbcPersonDao(DaoManager daoManager) {
        super(daoManager);
    }

    public Person getPerson(int id) {
        return new Person("java", 10, "jallaria.com");
    }
}
