/*
 * Builds an iBATIS DaoManager from a configuration reader and wraps it in a JallariaDaoManager,
 * which adds alias and reflective lookups on top of the delegated DAO calls.
 */
package com.jallaria.dynamicdao;

import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;

import java.io.Reader;
import java.util.Properties;

import org.cydalor.dynamicdao.CydalorDaoManager;
import org.cydalor.dynamicdao.CydalorDaoManagerBuilder;

public class JallariaDaoManagerBuilder implements CydalorDaoManagerBuilder
{

    public CydalorDaoManager buildDaoManager(Reader reader, Properties props) throws DaoException
    {
        // The properties are passed through unchanged to iBATIS; the other overload omits them.
        DaoManager daoManager = DaoManagerBuilder.buildDaoManager(reader, props);
        JallariaDaoManager jallariaDaoManager = new JallariaDaoManager(daoManager);
        return jallariaDaoManager ;
    }

    public CydalorDaoManager buildDaoManager(Reader reader)
    {
        DaoManager daoManager = DaoManagerBuilder.buildDaoManager(reader);
        JallariaDaoManager jallariaDaoManager = new JallariaDaoManager(daoManager);
        return jallariaDaoManager ;
    }

}
