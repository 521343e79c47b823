/*
 * LookupDiscovery whose constructors set the JVM-wide java.rmi.server.codebase property and
 * install a UspaceSecurityManager.
 */
package org.bellera.uspace.lookup;

import org.bellera.uspace.UspaceService;

public class UspaceDiscovery extends LookupDiscovery
{
    private static long serialVersionUID = 1L;

    public UspaceDiscovery()
    {
		String codebase = getInterfaceCodebase();
		System.setProperty("java.rmi.server.codebase", codebase);
		System.setSecurityManager(new UspaceSecurityManager());
    }
    
    public UspaceDiscovery(UspaceService uspaceService)
    {
		// The codebase here comes from the given service, unlike the no-argument constructor's
		// interface codebase.
		String codebase = getAgentCodebase(uspaceService);
		System.setProperty("java.rmi.server.codebase", codebase);
		System.setSecurityManager(new UspaceSecurityManager());
    }
}
