/*
 * Extends the iBATIS DaoManager with DAO lookup by alias or by interface name and with a table
 * that maps aliases to interface names. It also calls a named method with a string id by
 * reflection. The exceptions declared are those of class lookup and reflective invocation.
 */
package org.cydalor.dynamicdao;

import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;

import java.lang.reflect.InvocationTargetException;

public interface CydalorDaoManager extends DaoManager {
	/**
	 * Declares ClassNotFoundException, as when the alias resolves to a name that cannot be loaded
	 * as a class.
	 */
	Dao getDaoByAlias(String aliasName) throws ClassNotFoundException;
	String getInterfaceNameByAliasName(String aliasName);
	void setAliasForDaoInterfaceName(String aliasName, String interfaceName);
	Dao getDaoByInterfaceName(String interfaceName) throws ClassNotFoundException;
	/**
	 * The String form also declares ClassNotFoundException, because it resolves the interface name
	 * to a class. The Class form below does not.
	 */
	Object getInstanceById(String daoInterface, String methodName, String id) throws IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException;
	Object getInstanceById(Class daoInterface, String methodName, String id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
