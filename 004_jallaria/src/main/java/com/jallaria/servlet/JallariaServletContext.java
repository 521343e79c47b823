/*
 * Provides the ServletContext that JSP servlets see, and also acts as a registry of iBATIS DAO
 * managers and SQL map clients that the constructor builds from the ServerConfig lists. The
 * attribute table and both registries are static, so every instance shares them, while each
 * instance keeps its own default names: the first name in each config list. Clients pick a manager
 * or client by name or take the default. Mobile page models are kept per instance in a plain map.
 * Path, resource, dispatcher, servlet and logging methods return null or do nothing.
 */
package com.jallaria.servlet;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.jallaria.uservlet.server.MasContext;
import com.jallaria.uservletgate.server.DaoConfig;
import com.jallaria.uservletgate.server.ServerConfig;
import com.jallaria.uservletgate.server.SqlMapConfig;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.cydalor.mobile.MobilePage;

public class JallariaServletContext implements MasContext
{
    public static boolean debug = false;

    private ServerConfig serverConfig = null;

	/**
	 * Static, so an attribute set through any instance is visible through every other.
	 */
	static Hashtable attributes = new Hashtable();
	static Properties initParameters = new Properties();

    /**
     * Static and keyed by config name; a second config with the same name replaces the earlier
     * manager.
     */
    private static Hashtable daoManagers = new Hashtable(); //daoManagerName, daoManager
    private String defaultDaoManagerName = null;
    private static Hashtable sqlMapClients = new Hashtable(); //sqlMapClientName, sqlMapClient
    private String defaultSqlMapClientName = null;
    private HashMap mobileTreeModels = new HashMap();


	public JallariaServletContext(ServerConfig serverConfig)
	{
        this.serverConfig = serverConfig;
        // serverConfig must be assigned first because both init methods read their lists from it.
        initDao();
        initSqlMap();
	}

    public boolean hasMobileTreeModels()
    {
        int size = mobileTreeModels.size();
        if(size > 0)
            return true;
        else
            return false;
    }

    public void setMobileTreeModel(String name, MobilePage page)
    {
        mobileTreeModels.put(name, page);
    }

    public MobilePage getMobileTreeModel(String name)
    {
        return (MobilePage)mobileTreeModels.get(name);
    }

    public boolean hasMobileTreeModel(String name)
    {
        MobilePage page = getMobileTreeModel(name);
        if(page == null)
            return false;
        else
            return true;
    }

    public int getMobileTreeModelSize()
    {
        return mobileTreeModels.size();
    }

    public SessionFactory getHibernateSessionFactory()
    {
        // Reads hibernate.cfg.xml from the working directory and builds a new SessionFactory on
        // every call; nothing here keeps or closes it.
        SessionFactory sessionFactory = new Configuration().configure(new File("hibernate.cfg.xml")).buildSessionFactory();
        return sessionFactory;
    }

    private void initDao()
    {
        DaoConfig[] list = serverConfig.getDaoConfigList();
        for(int i=0; i<list.length; i++)
        {
            DaoConfig daoConfig = list[i];
            String name = daoConfig.getName();
            String path = daoConfig.getConfigPath();
            boolean isFile = daoConfig.isFilePath();
            // The default is the first entry even if its manager later fails to build, in which
            // case getDefaultDaoManager returns null.
            if(i == 0)
                defaultDaoManagerName = name;
            Reader r = null;
            try
            {
                System.out.println("dao path=" +  path);
                if(isFile)
                {
                    File f = new File(path);
                    // A missing file leaves r null, so the entry is skipped without an exception.
                    if(f.exists())
                        r = new FileReader(path);
                }
                else
                {
                    // A non-file path is resolved as a classpath resource.
                    r = Resources.getResourceAsReader(path);
                }
                if(r != null)
                {
                    DaoManager daoManager = DaoManagerBuilder.buildDaoManager(r);
                    if(daoManager != null)
                        daoManagers.put(name, daoManager);
                }
            } catch (Exception e) {
                // A failure in one entry is printed and the loop goes on to the next config.
                e.printStackTrace();
            }
        }
    }

    private void initSqlMap()
    {
        SqlMapConfig[] list = serverConfig.getSqlMapConfigList();
        for(int i=0; i<list.length; i++)
        {
            SqlMapConfig config = list[i];
            String name = config.getName();
            String path = config.getConfigPath();
            boolean isFile = config.isFilePath();
            if(i == 0)
                defaultSqlMapClientName = name;
            Reader r = null;
            try
            {
                // Unlike initDao, there is no existence check; a missing file throws
                // FileNotFoundException, which the catch below prints.
                if(isFile)
                    r = new FileReader(path);
                else
                    r=  Resources.getResourceAsReader(path);
                SqlMapClient manager = SqlMapClientBuilder.buildSqlMapClient(r);
                if(manager != null)
                    sqlMapClients.put(name, manager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Dao getDao(java.lang.Class daoInterface)
    {
        // Uses only the default manager; the result is null when there are no DAO configs or the
        // default failed to build.
        DaoManager daoManager = getDefaultDaoManager();
        if(daoManager == null)
            return null;
        return daoManager.getDao(daoInterface);
    }

    public SqlMapClient getSqlMapClient(String name)
    {
        return (SqlMapClient)sqlMapClients.get(name);
    }

    public SqlMapClient getSqlMapClient()
    {
        return getDefaultSqlMapClient();
    }

    public SqlMapClient getDefaultSqlMapClient()
    {
        if(defaultSqlMapClientName != null)
            return getSqlMapClient(defaultSqlMapClientName);
        else
            return null;
    }

    public Dao getDao(String daoManagerName, Class daoInterface)
    {
        // The name must be registered; an unknown name leaves daoManager null and the next line
        // throws NullPointerException.
        DaoManager daoManager = (DaoManager)daoManagers.get(daoManagerName);
        Dao dao = daoManager.getDao(daoInterface);
        return dao;
    }

    public DaoManager getDaoManager(String daoManagerName)
    {
        DaoManager daoManager = (DaoManager)daoManagers.get(daoManagerName);
        return daoManager;
    }

    public String[] getDaoManagerNames()
    {
        // The array is sized from the current count and filled in the table's enumeration order,
        // which need not match config order.
        int size = getDaoManagerSize();
        String[] list = new String[size];
        Enumeration en =  daoManagers.keys();
        int index = 0;
        while(en.hasMoreElements())
        {
            list[index] = (String)en.nextElement();
            index++;
        }
        return list;
    }
    public int getSqlMapClientSize()
    {
        return sqlMapClients.size();
    }

    public String[] getSqlMapClientNames()
    {
        int size = getSqlMapClientSize();
        String[] list = new String[size];
        Enumeration en =  sqlMapClients.keys();
        int index = 0;
        while(en.hasMoreElements())
        {
            list[index] = (String)en.nextElement();
            index++;
        }
        return list;
    }

    public String getDefaultDaoManagerName()
    {
        return defaultDaoManagerName;
    }

    public String getDefaultSqlMapClientName()
    {
        return defaultSqlMapClientName;
    }

    public DaoManager getDefaultDaoManager()
    {
        //default daomanager
        if (defaultDaoManagerName == null)
            return null;
        else
        {
          // Can be null when the first config's manager was not built.
          return (DaoManager)daoManagers.get(defaultDaoManagerName);
        }
    }

    public int getDaoManagerSize()
    {
        return daoManagers.size();
    }

    public boolean hasDaoManager()
    {
        int size = daoManagers.size();
        if(size > 0)
            return true;
        else
            return false;
    }
    public boolean hasSqlMapClient()
    {
        int size = getSqlMapClientSize();
        if(size > 0)
            return true;
        else
            return false;
    }

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}
	public Enumeration getAttributeNames()
	{
		return attributes.keys();
	}

	/**
	 * Every URI path maps to this single context.
	 */
	public ServletContext getContext(String uripath)
	{
        return this;
	}



	/**
	 * Together with getMinorVersion this reports servlet API version 1.0.
	 */
	public int getMajorVersion()
	{
		return 1;
	}

	public String getMimeType(String file)
	{
        return null;
    }

	public int getMinorVersion()
	{
		return 0;
	}

	public RequestDispatcher getNamedDispatcher(String name)
	{
		System.out.println("JallariaServletContext: getNamedDispatcher: not implemented") ;
		return null;
	}


	/**
	 * Like the other lookups below, this returns null for any argument.
	 */
	public String getRealPath(String path)
	{

        return null;
    }


	public RequestDispatcher getRequestDispatcher(String path)
	{

        return null;
    }
	public URL getResource(String path)
	{

        return null;
    }

	public InputStream getResourceAsStream(String path)
	{

        return null;
    }


	public Set getResourcePaths(String path)
	{

        return null;
    }

	public String getServerInfo()
	{
        return null;
    }

	public Servlet getServlet(String name)
	{
        return null;
    }
	public String getServletContextName()
	{
        return null;
    }

	public Enumeration getServletNames()
	{
        return null;
    }
	public Enumeration getServlets()
	{
        return null;
    }

	/**
	 * All three log methods discard their input.
	 */
	public void log(Exception exception, String msg)
	{

    }

	public void log(String msg)
	{

    }
	public void log(String message, Throwable throwable)
	{

    }

	/**
	 * Changes the static table, so the removal is seen by every instance.
	 */
	public void removeAttribute(String name) {
		attributes.remove(name);
    }

	public void setAttribute(String name, Object object) {
		attributes.put(name, object);
    }

	/**
	 * Returns null for every name after printing a notice and does not consult initParameters.
	 */
	public String getInitParameter(String name) {
       System.out.println("JallariaServletContext: getInitParameter: not implemented") ;
       return null;
    }

	public Enumeration getInitParameterNames() {

		return initParameters.keys();
    }

}
