/*
 * Servlet context extended with named lookups for iBATIS DAO managers and SQL map clients, each
 * with a default, plus a Hibernate SessionFactory and a string-keyed store of MobilePage models.
 * Callers can ask how many of each exist, and whether any do, before fetching.
 */
package com.jallaria.uservlet.server;

import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.sqlmap.client.SqlMapClient;

import javax.servlet.ServletContext;

import org.hibernate.SessionFactory;
import org.cydalor.mobile.MobilePage;

public interface MasContext extends ServletContext {

	public Dao getDao(Class target);

	public Dao getDao(String masDmName, Class target);

	public DaoManager getDaoManager(String masDmName);

	public String[] getDaoManagerNames();

	public DaoManager getDefaultDaoManager();

	public String getDefaultDaoManagerName();

	public boolean hasDaoManager();

	public int getDaoManagerSize();

	public SqlMapClient getSqlMapClient();

	public SqlMapClient getDefaultSqlMapClient();

	public SqlMapClient getSqlMapClient(String masSqlMapKey);

	public String[] getSqlMapClientNames();

	public String getDefaultSqlMapClientName();

	public boolean hasSqlMapClient();

	public int getSqlMapClientSize();

	public SessionFactory getHibernateSessionFactory();

	public boolean hasMobileTreeModels();

	/**
	 * Stores a MobilePage under key for later getMobileTreeModel and hasMobileTreeModel calls with
	 * the same key.
	 */
	public void setMobileTreeModel(String key, MobilePage value);

	public MobilePage getMobileTreeModel(String key);

	public boolean hasMobileTreeModel(String key);

	public int getMobileTreeModelSize();

}
