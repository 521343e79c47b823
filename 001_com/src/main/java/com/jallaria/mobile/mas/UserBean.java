/*
 * Exposes a wrapped object's public no-argument getters as named variables. The constructor scans
 * the class once, maps each derived name to its getter and caches the names. getVarValue and
 * getProperties then call those getters on the same object, so the values reflect its state at the
 * time of the call.
 */
package com.jallaria.mobile.mas;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class UserBean {

	public static boolean debug = false;
	private Object object = null;
	private Vector varMethods = new Vector();
	private Hashtable map = new Hashtable();
	private String[] varNames = null;
	
	public UserBean(Object object) {
		this.object = object;
		init();
	}
	
	/**
	 * Inherited public getters count too, so Object.getClass yields a variable named "class". A
	 * name drops "get" and lowercases only the next character: getUserName gives userName, and
	 * getURL gives uRL. A method named just "get" is skipped because no character follows it.
	 */
	private void init() {
		Class clazz = object.getClass();
		Method[] methods = clazz.getMethods();
		int size = methods.length;
		for (int i=0; i<size; i++) {
			Method method = methods[i];
			String name = method.getName();
			if (name.startsWith("get")) {
				Class[] paramTypes = method.getParameterTypes();
				if ((paramTypes == null || paramTypes.length == 0) 
					&& !name.equals("get")) {
					varMethods.addElement(method);
					String suffix = name.substring(3);
					String key = new Character(suffix.charAt(0)).toString().toLowerCase();
					if (suffix.length() > 1) {
						key += suffix.substring(1);
					}
					map.put(key, method);
				}
			}
		}
		// Names follow Hashtable enumeration order, not declaration order. The loop is bounded by
		// the map size, so the result of hasMoreElements is never needed.
		int mapSize = map.size();
		varNames = new String[mapSize];
		Enumeration keys = map.keys();
		for (int i=0; i<mapSize; i++) {
			keys.hasMoreElements();
			varNames[i] = (String)keys.nextElement();
		}
	}
	
	public Object getObject() {
		return object;
	}
	
	public Class getObjectClass() {
		return object.getClass();
	}

	/**
	 * varName must come from getVarNames. For any other name the lookup returns null and
	 * getReturnType throws NullPointerException.
	 */
	public Class getClassForVarName(String varName) {
		Method method = (Method)map.get(varName);
		return method.getReturnType();
	}

	public boolean isPrimitive(String varName) {
		Class clazz = getClassForVarName(varName);
		return clazz.isPrimitive();
	}

	public Object getVarValue(String varName) throws IllegalAccessException, InvocationTargetException {
		Method method = (Method)map.get(varName);
		if (method == null) {
			System.out.println(getClass().getName() + ": getVarValue: method is null for var="+varName);
			return null;
		}

		Object[] args = new Object[0];
		Object obj = method.invoke(object, args);
		return obj;
	}
	
	public Properties getProperties() throws InvocationTargetException, IllegalAccessException {
		Properties p = new Properties();
		int size = getVarCount();
		for (int i=0; i<size; i++) {
			String varName = varNames[i];
			String value = null;
			Object obj = getVarValue(varName);
			// A null getter result is stored as the text "null". An exception from any getter
			// propagates, and no partial Properties is returned.
			if (obj == null) {
				value = "null";
			} else {
				value = obj.toString();
			}
			if (debug) {
				System.out.println("UserBean: getProperties: "+ varName + "=" + value);
			}
			p.put(varName, value);
		}
		return p;
	}
	
	public String[] getVarNames() {
		return varNames;
	}
	
	public int getVarCount() {
		return varNames.length;
	}
}
