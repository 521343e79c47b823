/*
 * LookupDiscovery whose constructors, once the superclass has settled host and port, point
 * java.rmi.server.codebase at that lookup's interfaces URL.
 */
package org.cydalor.uspace.lookup;

public class InterfaceLookupDiscovery extends LookupDiscovery
{
    private static long serialVersionUID = 1L;
	
    public InterfaceLookupDiscovery()
    {
    	// The superclass no-arg constructor runs first, so lookupip and lookupport are applied
    	// before the URL is built.
    	new InterfaceCodebase(this);
    }
    
    public InterfaceLookupDiscovery(String host)
    {
    	super(host);
    	new InterfaceCodebase(this);
    }
    
    public InterfaceLookupDiscovery(int port)
    {
    	super(port);
    	new InterfaceCodebase(this);
    }
    
    public InterfaceLookupDiscovery(String host, int port)
    {
    	super(host, port);
    	new InterfaceCodebase(this);
    }
}
