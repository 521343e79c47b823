/*
 * Sets the JVM-wide java.rmi.server.codebase property to the interfaces URL of the given
 * LookupDiscovery.
 */
package org.cydalor.uspace.lookup;

public class InterfaceCodebase
{
	static final long serialVersionUID = 1L;
	private String codebase = null;
	
    public InterfaceCodebase(LookupDiscovery lookupDiscovery)
    {
		codebase = lookupDiscovery.getInterfaceCodebase();
		System.setProperty("java.rmi.server.codebase", codebase);
    }
    
    public String getCodebase()
    {
    	return codebase;
    }	
}
