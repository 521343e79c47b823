package org.cydalor.dynamicdao;

import com.ibatis.dao.client.DaoException;

import java.io.Reader;
import java.util.Properties;

/**
 * this interface is used to build DaoManager object. 
 * DaoManager stands for ibatis's DaoManager. so 
 * CydalorDaoManagerBuilder uses ibatis's building utility,
 * but it's a little difference. 
 * 
 */
public interface CydalorDaoManagerBuilder {

	/**
	 * Both forms read configuration from reader. Only this one takes props and declares
	 * DaoException.
	 */
	CydalorDaoManager buildDaoManager(Reader reader, Properties props) throws DaoException;
	CydalorDaoManager buildDaoManager(Reader reader) ;
}
