/*
 * Wraps a service object for registration with a lookup, along with an id, a password, optional
 * properties, a download jar file and the names of the interfaces its class implements, joined by
 * spaces. Every constructor records the service's class name. All but the interface-name
 * constructor then call readInterfaceNames to build the space-separated string, and
 * getInterfaceNameArray splits it back into an array. The live service is transient and is not
 * written when the item is serialized. getMarshalledService builds a MarshalledObject copy of it
 * on first call, and that copy is kept in a serialized field. Serial number, registration time and
 * ip are plain fields set from outside.
 */
package org.bellera.uspace.lookup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.util.Properties;
import java.util.Vector;

public class ServiceItem implements Serializable
{
	static final long serialVersionUID = 1L;
	private String id = null;
	private String password = null;
	private Properties properties = null;
	private File dlJar = null;
	private MarshalledObject marshalledService = null;
	private long serialNumber = 0;
	private String className = null;
	private String ip = null;
	private long registrationTime = 0;
	private String interfaceName = null;
	/**
	 * Transient, so after deserialization this is null and the service is only reachable through
	 * marshalledService, if it was built before writing.
	 */
	private transient Object service = null;

	public String getInterfaceNames()
	{
		return interfaceName;
	}
	
	/**
	 * Splits on each single space, so "a.B c.D" gives ["a.B", "c.D"]. Two adjacent spaces yield an
	 * empty entry, and null or "" gives an empty array.
	 */
	public String[] getInterfaceNameArray()
	{
		if (interfaceName != null && !interfaceName.equals(""))
		{			
			Vector<String> v = new Vector<String>();
			int index = -1;
			int start = 0;
			while (true)
			{
				index = interfaceName.indexOf(" ", start);
				if (index == -1)
				{
					String s = interfaceName.substring(start);
					v.add(s);
					break;
				}
				else
				{
					String s = interfaceName.substring(start, index);
					v.add(s);
					start = index+1;
				}
			}

			int size = v.size();
			String[] list = new String[size];
			for (int i=0; i< size; i++)
			{
				list[i] = v.elementAt(i);
			}
			return list;
		}
		else
		{
			return new String[0];
		}
	}

	
	public Object getService()
	{
		return service;
	}
	
	public long getRegistrationTime()
	{
		return registrationTime;
	}
	
	public void setRegistrationTime(long registrationTime)
	{
		this.registrationTime = registrationTime;
	}

    public String getIp()
    {
    	return ip;
    }    	
    
    public void setIp(String ip)
    {
    	this.ip = ip;
    }
    
	public ServiceItem(Object service)	throws IOException
	{
		// The default jar file is named after the class, relative to the working directory; for
		// class com.x.Foo this is "com.x.Foo.jar".
		this("","",service, new File(service.getClass().getName()+".jar"));
	}
	
	public ServiceItem(Object service, File dlJar) 	throws IOException
	{
		this("","",service, dlJar);
	}
	
	public ServiceItem(String id, String password, Object service)	throws IOException
	{
		this(id, password, service, new File(service.getClass().getName()+".jar"));
	}

	public ServiceItem(String id, String password, Object service, File dlJar)	throws IOException
	{
		this.id = id;
		this.password = password;
		this.className = service.getClass().getName();
		this.service = service;
		
		// A null jar leaves dlJar null, so hasDlJar reports false.
		if (dlJar != null)
			this.dlJar = dlJar;

		readInterfaceNames(service);
	}
	
	public ServiceItem(String id, String password, Object service, Properties properties)	throws IOException 
	{
		this(id, password, service, properties, (File)null);
	}
	
	public ServiceItem(String id, String password, Object service, Properties properties, File dlJar)	throws IOException 
	{
		this.id = id;
		this.password = password;
		this.properties = properties;
		this.dlJar = dlJar;
		this.className = service.getClass().getName();
		this.service = service;

		readInterfaceNames(service);
	}

	public ServiceItem(Object service, String interfaceName) throws IOException
	{
		this("", "", service);
		// Set after the delegated constructor has run readInterfaceNames, so this value replaces
		// the names found on the class.
		this.interfaceName = interfaceName;
	}

	/**
	 * Reads only the interfaces the class itself declares, not those of its superclasses, and
	 * skips java.lang.Runnable. Names are appended to any existing interfaceName with a space, so
	 * a class implementing A, Runnable and B gives "A B".
	 */
	void readInterfaceNames(Object service)
	{
		Class serviceClass = service.getClass();
		
		Class[] list = serviceClass.getInterfaces();		

		for (int i=0; i< list.length; i++)
		{
			Class interfaceClass = list[i];
			
			String name = interfaceClass.getName();
			if (name.equals("java.lang.Runnable"))
				continue;
			
			if (interfaceName == null)
				interfaceName = interfaceClass.getName();
			else
				interfaceName = interfaceName + " " + interfaceClass.getName();
		}
	}
	
	public String getClassName()
	{
		return className;
	}
	
	private void loadMarshalledService() throws IOException
	{
		marshalledService = new MarshalledObject(service);
	}
	
	public long getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(long serial)
	{
		serialNumber = serial;
	}
	
	public boolean isSameSerialNumber(long serial)
	{
		if (serial == serialNumber)
			return true;
		return false;
	}

	/**
	 * Marshals the service on first call and caches it. If marshalling fails, the stack trace is
	 * printed and null is returned, and a later call tries again.
	 */
	public MarshalledObject getMarshalledService()
	{
		if (marshalledService == null)
		{
			try
			{
				loadMarshalledService();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return marshalledService;
	}
	
	public boolean hasDlJar()
	{
		if (dlJar == null)
			return false;
		return true;
	}
	
	public File getDlJar()
	{
		return dlJar;
	}
	
	public void setDlJar(File dlJar)
	{
		this.dlJar = dlJar;
	}

	public String getId()
	{
		return id;
	}
	
	public String getPassword()
	{
		return password;
	}	

	public Properties getProperties()
	{
		return properties;
	}
}
