/*
 * Registers on one client both a callback for the first registration of a type and a listener for
 * its replacement. A provider then registers an EchoAgent named first and replaces it with one
 * named second. Each event passes from the callback thread to the test through its own bounded
 * queue, polled with a 20 s limit, and a final lookup must return the replacement.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.ServiceCallbackEvent;
import org.bellera.uspace.lookup.ServiceCallbackListener;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceReplacementEvent;
import org.bellera.uspace.lookup.ServiceReplacementListener;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class NotifyTest {

    @Test(timeout = 60000)
    public void clientIsCalledBackWhenTheServiceIsRegisteredAndWhenItIsReplaced() throws Exception {
        UspaceTestServer.start(18530);
        String type = Echo.class.getName();
        final BlockingQueue<Echo> registered = new ArrayBlockingQueue<Echo>(10);
        final BlockingQueue<Echo> replaced = new ArrayBlockingQueue<Echo>(10);
        LookupService client = new UspaceDiscovery().getLookupService();
        // both ask the lookup through the one CallbackAgent of this client
        client.waitForService(new ServiceCallbackListener() {
            public void serviceNotified(ServiceCallbackEvent event) {
                registered.add((Echo) event.getUspaceService());
            }
        }, type);
        client.notifyServiceReplacement(new ServiceReplacementListener() {
            public void serviceReplaced(ServiceReplacementEvent event) {
                replaced.add((Echo) event.getUspaceService());
            }
        }, type);

        EchoAgent first = new EchoAgent("first");
        LookupService provider = new UspaceDiscovery(first).getLookupService();
        provider.register(new ServiceItem("", "", first, (File) null));
        // poll returns null on timeout, so a missing callback surfaces here as a
        // NullPointerException rather than an assertion message.
        assertEquals("first:1", registered.poll(20, TimeUnit.SECONDS).echo("1"));

        // The replacement goes through the same provider that registered, with a new agent
        // instance.
        provider.replace(new ServiceItem("", "", new EchoAgent("second"), (File) null));
        Echo second = replaced.poll(20, TimeUnit.SECONDS);
        assertNotNull("called back when replaced", second);
        assertEquals("second:2", second.echo("2"));
        assertEquals("second:3", ((Echo) client.lookup(type)).echo("3"));
    }
}
