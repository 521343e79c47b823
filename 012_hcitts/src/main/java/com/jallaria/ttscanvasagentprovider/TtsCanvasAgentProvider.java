/*
 * Starts a TtsCanvasAgent and publishes it: a UspaceDiscovery built from the agent yields a
 * LookupService, and a ServiceItem wrapping the same agent is registered there. The result is
 * printed, and any failure leaves main as an exception.
 */
package com.jallaria.ttscanvasagentprovider;

import com.jallaria.ttscanvasagent.TtsCanvasAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class TtsCanvasAgentProvider {

    public static void main(String[] args) throws Exception {
        TtsCanvasAgent agent = new TtsCanvasAgent();

        UspaceDiscovery discovery = new UspaceDiscovery(agent);
        LookupService lookup = discovery.getLookupService();

        ServiceItem serviceItem = new ServiceItem(agent);
        RegistrationResult result = lookup.register(serviceItem);
        System.out.println("service registered result=" + result);
    }
}
