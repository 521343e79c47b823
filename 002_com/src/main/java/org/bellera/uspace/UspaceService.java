/*
 * Abstract base for services that keep a lookup discovery and a lookup service, resolving the
 * service lazily from the discovery; either can be injected through setters, and init and destroy
 * are empty lifecycle hooks.
 */
package org.bellera.uspace;

import java.io.Serializable;

import org.bellera.uspace.lookup.LookupDiscovery;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.UspaceDiscovery;

public abstract class UspaceService implements Serializable
{
    private final long serialVersionUID = 1L;
	protected LookupDiscovery lookupDiscovery = null;
	protected LookupService lookup = null;

	public LookupDiscovery getLookupDiscovery()
	{
        return lookupDiscovery;
	}
	
	public void setLookupDiscovery(LookupDiscovery lookupDiscovery)
	{
		this.lookupDiscovery = lookupDiscovery;
	}
	
	/**
	 * Resolves once and caches the result, so a discovery set after the first call no longer
	 * changes it; without a discovery, a default UspaceDiscovery is created first.
	 */
	public LookupService getLookupService() throws Exception
	{
		if (lookup == null)
		{
			if (lookupDiscovery == null )
				lookupDiscovery = new UspaceDiscovery();
			lookup = lookupDiscovery.getLookupService();
		}
		return lookup;
	}
	
	public boolean hasLookupDiscovery()
	{
		if (lookupDiscovery == null)
			return false;
		return true;
	}
	
	public boolean hasLookupService()
	{
		if (lookup == null)
			return false;
		return true;
	}

	public void setLookupService(LookupService lookup)
	{
		this.lookup = lookup;
	}
	
	public void init() 	throws Exception
	{
		
	}
	
	public void destroy() throws Exception
	{
		
	}
}
