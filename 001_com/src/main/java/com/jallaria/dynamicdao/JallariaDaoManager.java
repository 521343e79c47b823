package com.jallaria.dynamicdao;

import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoTransaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.cydalor.dynamicdao.CydalorDaoManager;

/**
 * Wraps an iBATIS DaoManager and adds a map from alias to DAO interface class name.
 */
public class JallariaDaoManager implements CydalorDaoManager
{

    private DaoManager daoManager = null;

    private Properties aliases = new Properties();

    public JallariaDaoManager(DaoManager daoManager){
        this.daoManager = daoManager;
    }

    /**
     * alias를 기반으로 Cydalor Dao를 불러[클래스를 구성 ]온다.
     * 
     * @param alias
     * @return
     * @throws ClassNotFoundException 
     */
    public Dao getDaoByAlias(String alias) throws ClassNotFoundException
    {
        String interfaceName = aliases.getProperty(alias);
        // An unregistered alias, or one mapped to an empty name, gives null. A name that cannot be
        // loaded throws ClassNotFoundException.
        if (interfaceName != null && !interfaceName.equals("")){
            return getDaoByInterfaceName(interfaceName);
        }
        return null;
    }
    
    /**
     * alias를 기반으로 Dao interface Name을 반환한다.
     * 
     * @param alias
     * @return
     */
    public String getInterfaceNameByAliasName(String alias)
    {
        // Returns null for an alias that was never registered.
        return aliases.getProperty(alias);
    }
    
    /**
     * Dao interface 를 기반으로 특정 DaoInstance를 생성하는 동적 메소드.
     * 
     * @param interfaceName
     * @param daoMethodName
     *            getById(Integer) 형식의 (one param 을 가진)Dao Interface 메소드 이름.
     * @param instanceIndex 인스턴스 식별자 문자열. 
     * @return
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public Object getInstanceById(String interfaceName, String daoMethodName, String instanceIndex) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class c = Class.forName(interfaceName);
        Object obj = getInstanceById(c,daoMethodName,instanceIndex);
        return obj;
    }

    /**
     * Dao interface class 를 기반으로 특정 DaoInstance를 생성하는 동적 메소드.
     * 
     * @param interfaceClass
     * @param daoMethodName
     *            getById(Integer) 형식의 (one param 을 가진)Dao Interface 메소드 이름.
     * @param instanceIndex 인스턴스 식별자 문자열. 
     * @return
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public Object getInstanceById(Class interfaceClass, String daoMethodName, String instanceIndex) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        // Stays null if no public method has daoMethodName.
        Object instance = null;
        Method[] list = interfaceClass.getMethods();
        // Every one-parameter overload with this name is invoked, and the result of the last one
        // in getMethods order is kept.
        for (int i = 0; i < list.length; i++)
        {
            Method m = list[i];
            String name = m.getName();
            if (name.equals(daoMethodName))
            {
                Class[] types = m.getParameterTypes();
                //one param 인 경우만. PK:int, long, String[복잡 퍼미션 구조를 가진것이 아닌경우.] 
                if (types.length == 1)
                {
                    Dao dao = this.getDao(interfaceClass);
                    // Looks up the same signature on the implementation class, and throws
                    // NoSuchMethodException if it has no public match.
                    Method daoMethod = dao.getClass().getMethod(daoMethodName, types);
                    Class type=types[0];
                    Object args[]=new Object[1];
                    if(type.equals(Integer.class) || type.equals(int.class)){
                        args[0]=new Integer(instanceIndex);
                    }else if(type.equals(Long.class) || type.equals(long.class)){
                        args[0]=new Long(instanceIndex);
                    }else if(type.equals(String.class)){
                        args[0]=instanceIndex;
                    }else{
                        System.out.println("unknown Dao method parameter type. "+daoMethod);
                    }
                    // An exception thrown by the DAO method comes back wrapped in
                    // InvocationTargetException.
                    instance = daoMethod.invoke(dao,args);
                } else
                {
                    System.out.println("unknown DaoMethod param size is not 1. " + m);
                }
            }
        }
        return instance;
    }

    /**
     * interface name 을 기반으로 Cydalor Dao를 불러[클래스를 구성 ]온다.
     * 
     * @param interfaceName
     * @throws ClassNotFoundException 
     */
    public Dao getDaoByInterfaceName(String interfaceName) throws ClassNotFoundException
    {
        Class c = Class.forName(interfaceName);
        return daoManager.getDao(c);
    }

    /**
     * alias 를 dao interface name에 등록한다.<br>
     * ex) alias : queryPersonById , interfaceName : example.test.getPerson<br>
     * 
     * @param alias
     * @param interfaceName
     */
    public void setAliasForDaoInterfaceName(String alias, String interfaceName)
    {
        // A second call with the same alias replaces the first mapping. A null alias or name
        // throws NullPointerException, since Properties is a Hashtable.
        aliases.put(alias, interfaceName);
    }

    
    /////////////////////////
    //daoManager Delegate..//
    /////////////////////////
    public void commitTransaction()
    {
        daoManager.commitTransaction();
    }

    public void endTransaction()
    {
        daoManager.endTransaction();
    }

    public Dao getDao(Class c)
    {
        return daoManager.getDao(c);
    }

    public Dao getDao(Class c, String contextId)
    {
        return daoManager.getDao(c, contextId);
    }

    public DaoTransaction getTransaction(Dao dao)
    {
        return daoManager.getTransaction(dao);
    }

    public void startTransaction()
    {
        daoManager.startTransaction();
    }

}
