/*
 * Event carrying a service and an interface name next to the EventObject source, passed to
 * ServiceCallbackListener.serviceNotified.
 */
package org.bellera.uspace.lookup;

import java.util.EventObject;

import org.bellera.uspace.UspaceService;

public class ServiceCallbackEvent extends EventObject
{
	private UspaceService service = null; 
	private String interfaceName = null;
	
	public ServiceCallbackEvent(Object src, String interfaceName, UspaceService service)
	{
		// EventObject throws IllegalArgumentException on a null source.
		super(src);
		this.interfaceName = interfaceName;
		this.service = service; 
	}
	
	public UspaceService getUspaceService()
	{
		return service;
	}
	
    public String getInterfaceName()
    {
    	return interfaceName;
    }
}
