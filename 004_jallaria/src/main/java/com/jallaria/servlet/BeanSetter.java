/*
 * Fills a bean's setters from string values through reflection, for example from HTTP request
 * parameters. The constructor caches the object's public methods. setProperty(request) passes each
 * parameter name and value to setProperty(name, value), which finds a one-argument setter by name,
 * converts the string to its parameter type and invokes it.
 */
package com.jallaria.servlet;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class BeanSetter{
	Object object = null;
	Class beanClass = null;
	Method[] methods = null;
	public BeanSetter( Object object ){
		this.object = object;
		beanClass = object.getClass();
		// getMethods includes inherited public methods; this array is searched by name on every
		// call.
		methods = beanClass.getMethods();
	}
	
	public void setProperty( HttpServletRequest request ){
		Enumeration parameterNames = request.getParameterNames();
		while(parameterNames.hasMoreElements()){
			String name = (String)parameterNames.nextElement();
			// getParameter returns only the first value of a repeated parameter.
			String value = request.getParameter(name);
			setProperty(name, value);
		}
	}
	
	public void setProperty( String name, String value ){
		// name must be non-empty, because charAt(0) runs outside the try. Example: userName
		// becomes setUserName.
		Character ch = new Character( Character.toUpperCase( name.charAt(0) ) );
		String bigProperty = ch.toString() + name.substring(1);
		String method_name = "set"+ bigProperty; 
		Method m = null, target_method=null;
		try{
			if(methods == null || methods.length == 0) return;

			for( int i=0; i < methods.length; i++){
				m =methods[i];
				String m_name = m.getName();
				// The first method with that name wins, so with overloads the choice follows
				// getMethods order, which is unspecified.
				if(m_name.equals(method_name)){
					target_method = m;
					break;
				}
			}
			if(target_method == null) return;
			Class paramtypes[] = target_method.getParameterTypes();
			if(paramtypes.length != 1){
				System.out.println("BeanSetter: setProperty: is not one param for name="+ name +", value="+ value);
				return;
			}
			
			Class type = paramtypes[ 0 ];
			Object args[] = new Object[ 1 ];
			// Example: "42" for setAge(int) gives Integer 42, unboxed by invoke; a malformed
			// number throws NumberFormatException, which is caught below.
			if( type.equals(Boolean.class) || type.equals(boolean.class)) args[0] = Boolean.valueOf(value );
			else if( type.equals(Byte.class) || type.equals(byte.class))  args[0] = Byte.valueOf(value);
			else if( type.equals(Character.class) || type.equals(char.class)) args[0] = new Character(value.charAt(0));
			else if( type.equals(Double.class) || type.equals(double.class)) args[0] = Double.valueOf(value);
			else if( type.equals(Integer.class) || type.equals(int.class)) args[0] = Integer.valueOf(value);
			else if( type.equals(Float.class) || type.equals(float.class)) args[0] = Float.valueOf(value);
			else if( type.equals(Long.class) || type.equals(long.class)) args[0] = Long.valueOf(value);
			else if( type.equals(String.class) ) args[0] = value;
			else{
				System.out.println("BeanSetter: setProperty: unknown param type="+ type.getName().toString() +" for name="+ name +", value="+ value);
			}
			// An unsupported type leaves args[0] null, so nothing is invoked.
			if(args[ 0 ] != null) target_method.invoke(object, args);
		}catch(Exception e){ e.printStackTrace(); }
	}
	

}
