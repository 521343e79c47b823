/*
 * Tests the lookup service in two modes against the Echo type. The first starts a test server on
 * port 18520, subscribes a callback for the type name, registers an agent through a second
 * discovery, then checks the callback and lookups. The second runs locally and keeps the service
 * in a ./ser directory that it removes afterwards.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.LookupException;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.ServiceCallbackEvent;
import org.bellera.uspace.lookup.ServiceCallbackListener;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceTemplate;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class LookupTest {

    /** a service of two types, kept in ./ser under each */
    public static class PairAgent extends UspaceService implements Echo, Cloneable {
        public String echo(String s) {
            return "pair:" + s;
        }
    }

    @Test(timeout = 60000)
    public void clientGetsAWorkingCopyByTypeNameAndIsCalledBackWhenItIsRegistered() throws Exception {
        UspaceTestServer.start(18520);
        String type = Echo.class.getName();
        LookupService client = new UspaceDiscovery().getLookupService();
        // The callback hands events to the test thread through this queue; add throws if more than
        // ten arrive unread.
        final BlockingQueue<ServiceCallbackEvent> events = new ArrayBlockingQueue<ServiceCallbackEvent>(10);
        client.waitForService(new ServiceCallbackListener() {
            public void serviceNotified(ServiceCallbackEvent event) {
                events.add(event);
            }
        }, type);
        // Before registration the lookup must throw, so later successes come from the registration
        // below.
        try {
            client.lookup(type);
            fail("nothing registered yet");
        } catch (LookupException e) {
        }

        EchoAgent agent = new EchoAgent("x");
        new UspaceDiscovery(agent).getLookupService().register(new ServiceItem("", "", agent, (File) null));

        // poll returns null after 20 seconds, failing the assertion with its message instead of
        // waiting for the 60-second test timeout.
        ServiceCallbackEvent event = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("called back once registered", event);
        assertEquals(type, event.getInterfaceName());
        assertEquals("x:hi", ((Echo) event.getUspaceService()).echo("hi"));

        UspaceService copy = client.lookup(type);
        // The client must receive its own copy, not the registered instance, yet that copy still
        // answers with the "x" prefix.
        assertNotSame(agent, copy);
        assertEquals("x:a", ((Echo) copy).echo("a"));
        assertEquals("x:b", ((Echo) client.lookup(new ServiceTemplate(new String[] { type }))).echo("b"));
        try {
            // Dropping the last character checks that names match whole, not by prefix.
            client.lookup(type.substring(0, type.length() - 1));
            fail("a part of a type name is no type");
        } catch (LookupException e) {
        }
    }

    @Test
    public void offlineModeKeepsTheServiceUnderEachTypeName() throws Exception {
        UspaceTestServer.local();
        File ser = new File("ser");
        ser.mkdir();
        try {
            LookupService local = new UspaceDiscovery().getLookupService();
            local.register(new ServiceItem("", "", new PairAgent(), (File) null));
            assertEquals("pair:1", ((Echo) local.lookup(Echo.class.getName())).echo("1"));
            assertTrue(local.lookup(Cloneable.class.getName()) instanceof PairAgent);
        } finally {
            for (File f : ser.listFiles())
                f.delete();
            ser.delete();
        }
    }
}
