package org.cydalor.uspace.lookup;

/**
 * Thrown when a lookup fails, carrying either the template that matched nothing or a free-text
 * message; toString prefers the message.
 */
public class LookupException extends Exception
{
	private ServiceTemplate serviceTemplate = null;
	private String msg = null;
	
	public LookupException(ServiceTemplate serviceTemplate)
	{
		this.serviceTemplate = serviceTemplate;
	}
	
	public ServiceTemplate getServiceTemplate()
	{
		return serviceTemplate;
	}

	public LookupException(String msg)
	{
		this.msg = msg;
	}
	
	/**
	 * Delegates to the template given at construction.
	 */
	public Class[] getServiceTypes()
	{
		return serviceTemplate.getServiceTypes();
	}
	
	public boolean hasMsg()
	{
		if (msg == null)
			return false;
		return true;
	}
	
	public String toString()
	{
		if (hasMsg())
			return msg;
		return getClass().getName()+": UspaceService not found for template="+serviceTemplate;
	}
}
