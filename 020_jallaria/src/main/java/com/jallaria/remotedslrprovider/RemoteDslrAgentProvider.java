/*
 * Starts the agent as its own process. It creates a RemoteDslrAgent, finds a lookup service
 * through discovery seeded with that agent, registers the agent wrapped in a ServiceItem, and
 * prints the registration result.
 */
package com.jallaria.remotedslrprovider;

import com.jallaria.remotedslr.RemoteDslrAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class RemoteDslrAgentProvider{
       
    public static void main(String args[]) throws Exception{
        RemoteDslrAgent proxy = new RemoteDslrAgent();
        
        UspaceDiscovery disc = new UspaceDiscovery(proxy);
        LookupService lsr = disc.getLookupService();
        
        ServiceItem serviceItem = new ServiceItem(proxy);
        RegistrationResult regRes = lsr.register(serviceItem);
        
        System.out.println("service registered result="+regRes);
    }
    
}
