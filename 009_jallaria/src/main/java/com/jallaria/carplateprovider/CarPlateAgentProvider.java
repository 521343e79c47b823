/*
 * Creates a CarPlateAgent, gets a lookup service through a UspaceDiscovery built from that agent,
 * registers the agent wrapped in a ServiceItem, and prints the registration result.
 */
package com.jallaria.carplateprovider;

import com.jallaria.carplate.CarPlateAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class CarPlateAgentProvider {
	public static void main(String [] args) throws Exception{
		
		
		CarPlateAgent agent = new CarPlateAgent();
		
		UspaceDiscovery discovery = new UspaceDiscovery(agent);
		LookupService lookup = discovery.getLookupService();
		
		
		ServiceItem serviceItem = new ServiceItem(agent);
		
        RegistrationResult result = lookup.register(serviceItem);

        System.out.println("service registered result="+result);
	}
	
	
}
