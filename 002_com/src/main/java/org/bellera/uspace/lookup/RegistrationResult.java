/*
 * Serializable value with a serial number, id, password and interface name, readable only through
 * getters.
 */
package org.bellera.uspace.lookup;

import java.io.Serializable;

public class RegistrationResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private long serialNumber = 0;
    private String interfaceName = null;
	private String id = null;
	private String password = null;

	/**
	 * With no setters, this constructor leaves the serial number at 0 and the three strings null
	 * for good.
	 */
	public RegistrationResult()
	{

	}
	
	public RegistrationResult(long serial, String id, String password, String interfaceName)
	{
		serialNumber = serial;
		this.id = id;
		this.password = password;
		this.interfaceName = interfaceName;
	}

	public long getSerialNumber()
	{
		return serialNumber;
	}

	public String getId()
	{
		return id;
	}

	public String getPassword()
	{
		return password;
	}
	
	public String getInterfaceName()
	{
		return interfaceName;
	}
}
