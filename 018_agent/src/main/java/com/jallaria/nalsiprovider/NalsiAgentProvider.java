/*
 * Starts a NalsiAgent and publishes it: discovery built from the agent gives a LookupService, on
 * which a ServiceItem wrapping that agent is registered. The registration result is printed, and
 * errors propagate out of main.
 */
package com.jallaria.nalsiprovider;

import com.jallaria.nalsi.agent.NalsiAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class NalsiAgentProvider {
	public static void main(String [] args) throws Exception{
		NalsiAgent agent = new NalsiAgent();
		
		UspaceDiscovery discovery = new UspaceDiscovery(agent);
		LookupService lookup = discovery.getLookupService();
		
		ServiceItem serviceItem = new ServiceItem(agent);
		RegistrationResult result = lookup.register(serviceItem);
		
		System.out.println("service registered result="+result);
	}
}
