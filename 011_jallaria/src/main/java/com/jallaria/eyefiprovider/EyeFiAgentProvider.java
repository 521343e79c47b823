package com.jallaria.eyefiprovider;

import com.jallaria.eyefi.EyeFiAgent;

import java.io.File;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class EyeFiAgentProvider
{
    public static void main(String[] args) throws Exception
    {
        //prepare the eyefi agent, responsible for managing photo events
        EyeFiAgent agent=new EyeFiAgent(new File(System.getProperty("eyefi.folder", "/data/eye-fi")));
        
        //prepare the uspace discovery object
        UspaceDiscovery discovery=new UspaceDiscovery(agent);
        
        //get the lookup service
        LookupService lookup=discovery.getLookupService();

        //register the eyefi agent on the lookup service
        ServiceItem serviceItem=new ServiceItem(agent);
        // Nothing here starts the finding service, so no files are reported until a caller invokes
        // startFindingService.
        RegistrationResult result=lookup.register(serviceItem);
        System.out.println("service registered result="+result);
    }
}
