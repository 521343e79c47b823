/*
 * Describes what a lookup should match: one or more interface classes, plus an optional id and
 * password. The single-class constructors wrap the class in a one-element array, so every accessor
 * works on an array. getInterfaceName joins the class names with single spaces, the same form that
 * ServiceItem builds for its interface names.
 */
package org.cydalor.uspace.lookup;

import java.io.Serializable;

public class ServiceTemplate implements Serializable 
{
    private static final long serialVersionUID = 1L;
    private String id = null;
    private String password = null;
	private Class[] serviceTypes = null;
	
	public ServiceTemplate(String id, String password, Class[] serviceTypes)
	{
		this.id = id;
		this.password = password;
		this.serviceTypes = serviceTypes;
	}
	
	public ServiceTemplate(Class[] serviceTypes)
	{
		this.serviceTypes = serviceTypes;
	}
	
	public ServiceTemplate(String id, String password, Class serviceType)
	{
		this.id = id;
		this.password = password;
		serviceTypes = new Class[1];
		serviceTypes[0] = serviceType;
	}
	
	public ServiceTemplate(Class serviceType)
	{
		serviceTypes = new Class[1];
		serviceTypes[0] = serviceType;
	}
	
    /**
     * For {pkg.A.class, pkg.B.class} this gives "pkg.A pkg.B"; trim removes the trailing space the
     * loop leaves.
     */
    public String getInterfaceName()
    {
    	String s = "";
    	
		int size = serviceTypes.length;
		for (int i=0; i< size; i++)
		{
			Class type = (Class)serviceTypes[i];
			s = s + type.getName() + " ";
		}
    	return s.trim();
    }

    /**
     * Unlike getInterfaceName, the trailing space after the last type is kept.
     */
    public String toString()
    {
    	String s = "id=" + id + ", types=";
    	
		int size = serviceTypes.length;
		for (int i=0; i< size; i++)
		{
			Class type = (Class)serviceTypes[i];
			s = s + type.getName() + " ";
		}
    	return s;
    }	
    	
	public Class[] getServiceTypes()
	{
		return serviceTypes;
	}
	
	/**
	 * Returns 0 when the array itself is null, as when null is passed to an array constructor.
	 */
	public int getSize()
	{
		if (serviceTypes == null)
			return 0;
		return serviceTypes.length;
	} 
	
	/**
	 * The index must be in the range 0 to getSize() minus 1, or ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public Class getServiceType(int index)
	{
		return serviceTypes[index];
	}
	
	public void setId(String id)
	{
    	this.id = id;
	}
    
    public String getId()
    {
    	return id;
    }

    public void setPassword(String password)
    {
    	this.password = password;
    }
    
    public String getPassword()
    {
    	return password;
    }	
}
