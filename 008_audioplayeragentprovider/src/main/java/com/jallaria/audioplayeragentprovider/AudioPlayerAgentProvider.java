package com.jallaria.audioplayeragentprovider;

import com.jallaria.audioplayeragent.AudioPlayerAgent;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class AudioPlayerAgentProvider {

    /**
     * Exceptions from discovery or registration leave main, so nothing is printed on failure.
     */
    public static void main(String[] args) throws Exception {
        //Step 1: Create the AudioPlayerAgent
        AudioPlayerAgent client = new AudioPlayerAgent();

        //Step 2: Create the Discovery protocol component
        UspaceDiscovery discovery = new UspaceDiscovery(client);

        //Step 3: Find the lookup service
        LookupService lookup = discovery.getLookupService();
        //Step 4: Register the agent with the lookup service
        ServiceItem serviceItem = new ServiceItem(client);
        // Runs after Step 3 because the lookup service comes from discovery; the item wraps the
        // same agent that discovery was built with.
        RegistrationResult result = lookup.register(serviceItem);
        System.out.println("service registered result=" + result);
    }

}
