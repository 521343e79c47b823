/*
 * Asks a LookupDiscovery for the download URL of a service's jar and sets it as the JVM-wide
 * java.rmi.server.codebase system property, replacing any earlier value.
 */
package org.cydalor.uspace.lookup;

import org.cydalor.uspace.UspaceService;

public class AgentCodebase
{
	static final long serialVersionUID = 1L;
	private String codebase = null;
	
    public AgentCodebase(LookupDiscovery lookupDiscovery, UspaceService uspaceService)
    {
		codebase = lookupDiscovery.getAgentCodebase(uspaceService);
		System.setProperty("java.rmi.server.codebase", codebase);
    }
    
    public String getCodebase()
    {
    	return codebase;
    }
}
