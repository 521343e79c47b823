/*
 * Carries a command name and an optional set of string properties for a CommandListener to act on.
 * The Properties object is created lazily by getProperties or put, so hasProperties and toString
 * can still see it as null. getProperties(request) merges HTTP request parameters into that same
 * stored object and returns it.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * (Command 코딩하기 위한)CommandListener에서 실행할 command(property 옵션).
 *
 */
public final class Command implements Serializable {
	static final long serialVersionUID = 6291917073266923847L;
	
	String name = null;
	Properties properties = null;
	
	public Command(String name) {
		this.name = name;
	}
	
	public Command(String name, Properties properties) {
		this.name = name;
		this.properties = properties;
	}
	
	public Command(String name, String key, String value) {
		this.name = name;
		this.properties = new Properties();
		properties.put(key, value);
	}
	
	public String getName() {
		return name;
	}
	
	public void put(String key, String value) {
		Properties prop = getProperties();
		prop.put(key, value);
	}
	
	/**
	 * Returns false both for a never-created and for an empty property set, and creates nothing.
	 */
	public boolean hasProperties() {
		if(properties == null)
			return false;
		if(properties.size() == 0) {
			return false;
		}
		
		return true;
	}
	
	public Properties getProperties() {
		if(properties == null) {
			properties = new Properties();
		}
		return properties;
	}
	
	/**
     * 넘겨온 Request 파라미터를 Properties 형태로 추가한다.
     * @param request Http Request
     * @return 현재의  Properties와 Request의 파라미터를 혼합한 결과
     */
	public Properties getProperties(HttpServletRequest request) {
		Properties prop = getProperties();
		
		// Request values overwrite stored properties of the same name. Only the first value of a
		// multi-valued parameter is kept, as that is what getParameter returns.
		if(request != null) {
			//copy the request parameters into the Properties
			Enumeration en = request.getParameterNames();
			while(en.hasMoreElements()) {
				String paramKey = (String)en.nextElement();
				String paramValue = request.getParameter(paramKey);
				prop.put(paramKey, paramValue);					
			}
		}
		return prop;
	}
	
	public String toString() {
		return name + " : " + properties;
	}
}
