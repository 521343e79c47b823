/*
 * Starts a WeatherTtsAgent and publishes it. A UspaceDiscovery built from the agent provides the
 * LookupService, and a ServiceItem wrapping the same agent is registered there. The result is
 * printed, and exceptions leave main.
 */
package com.jallaria.weatherttsagentprovider;

import com.jallaria.weatherttsagent.WeatherTtsAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class WeatherTtsAgentProvider {

    public static void main(String[] args) throws Exception {
        WeatherTtsAgent agent = new WeatherTtsAgent();

        UspaceDiscovery discovery = new UspaceDiscovery(agent);
        LookupService lookup = discovery.getLookupService();

        ServiceItem serviceItem = new ServiceItem(agent);
        RegistrationResult result = lookup.register(serviceItem);
        System.out.println("service registered result=" + result);
    }
}
