/*
 * Creates a text-to-speech agent, gets a lookup service through UspaceDiscovery built with that
 * agent, and registers the agent there as a service item, printing the registration result. main
 * ends right after registering.
 */
package com.jallaria.ttsagentprovider;

import com.jallaria.ttsagent.TextToSpeechAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class TextToSpeechAgentProvider {

    public static void main(String[] args) throws Exception {
        TextToSpeechAgent agent = new TextToSpeechAgent();

        UspaceDiscovery discovery = new UspaceDiscovery(agent);
        LookupService lookup = discovery.getLookupService();

        ServiceItem serviceItem = new ServiceItem(agent);
        RegistrationResult result = lookup.register(serviceItem);
        System.out.println("service registered result=" + result);
    }
}
