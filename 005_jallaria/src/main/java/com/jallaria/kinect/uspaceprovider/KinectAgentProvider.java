/*
 * Publishes a KinectAgent. It builds the agent, obtains a lookup service through a UspaceDiscovery
 * created for that agent, registers a ServiceItem wrapping the agent and prints the result.
 */
package com.jallaria.kinect.uspaceprovider;

import com.jallaria.kinect.uspace.KinectAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class KinectAgentProvider {
	public static void main(String[] args) throws Exception{
		KinectAgent agent = new KinectAgent();
		UspaceDiscovery discovery = new UspaceDiscovery(agent);
		
		LookupService lookup = discovery.getLookupService();
		ServiceItem serviceItem = new ServiceItem(agent);
		// Any failure here propagates out of main, which declares throws Exception.
		RegistrationResult result = lookup.register(serviceItem);
		System.out.println("service registered result=" + result);
		

	}
	
}
