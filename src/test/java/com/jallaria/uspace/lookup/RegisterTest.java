/*
 * Registers three echo agents with a lookup server started in this JVM, then checks their serial
 * numbers, their interface name, lease renewal and lease expiry. Only the first registration goes
 * through a proxy with its own lease duration, so it is renewed; the others use fresh proxies.
 * servicetype.conf and interface-timeout.conf are rewritten partway through to put items into
 * no-timeout mode, and their saved bytes are written back in the finally block. The server's
 * ServiceItemManager is reached statically, so the test only works with the server in the same
 * JVM.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import com.jallaria.uspaceproxy.LookupProxy;

import java.io.File;
import java.nio.file.Files;

import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class RegisterTest {

    /**
     * Each call builds a new discovery and proxy for the agent, so a lease duration set on one
     * proxy does not carry over to the next.
     */
    static LookupService provider(EchoAgent agent) throws Exception {
        return new UspaceDiscovery(agent).getLookupService();
    }

    /**
     * Replaces the whole file with the text, encoded in the platform default charset.
     */
    static void write(String name, String text) throws Exception {
        Files.write(new File(name).toPath(), text.getBytes());
    }

    @Test(timeout = 90000)
    public void registeredServiceIsRenewedAndOneNotRenewedIsDroppedUnlessConfigSaysNoTimeout() throws Exception {
        UspaceTestServer.start(18510);
        // Saved before the test rewrites these files, so the finally block can put them back for
        // later tests.
        byte[] serviceTypes = Files.readAllBytes(new File("servicetype.conf").toPath());
        byte[] interfaceTimeout = Files.readAllBytes(new File("interface-timeout.conf").toPath());
        try {
            EchoAgent a = new EchoAgent("a");
            LookupProxy renewing = (LookupProxy) provider(a);
            renewing.setLeaseDuration(600000L + 300); // LeaseRenewer renews every 300 ms
            RegistrationResult ra = renewing.register(new ServiceItem("", "", a, (File) null));
            RegistrationResult rb = provider(a).register(new ServiceItem("", "", new EchoAgent("b"), (File) null));
            assertTrue(ra.getSerialNumber() > 0);
            assertEquals(Echo.class.getName(), ra.getInterfaceName());
            // Serials grow with each registration, so b's is larger than a's.
            assertTrue(rb.getSerialNumber() > ra.getSerialNumber());

            // Written after a and b are registered, so only c's registration is expected to pick
            // up the no-timeout class.
            write("servicetype.conf", "notimeout.class=" + EchoAgent.class.getName() + "\n");
            RegistrationResult rc = provider(a).register(new ServiceItem("", "", new EchoAgent("c"), (File) null));

            ServiceItemManager m = UspaceSocketHandler.getServiceItemManager();
            ServiceItemBox boxA = m.getServiceItemBox(ra.getSerialNumber());
            long end = System.currentTimeMillis() + 10000;
            // Polls every 100 ms, for at most 10 s, until the renewer has renewed a at least once.
            while (boxA.getRenewalCount() == 0 && System.currentTimeMillis() < end)
                Thread.sleep(100);
            assertTrue("renewed by LeaseRenewer", boxA.getRenewalCount() > 0);

            // With a 1500 ms lease and a 2500 ms sleep, every item expires unless something renews
            // it meanwhile; a is renewed every 300 ms and c has no timeout.
            for (long s : new long[] { ra.getSerialNumber(), rb.getSerialNumber(), rc.getSerialNumber() })
                m.getServiceItemBox(s).setLeaseTimeout(1500);
            Thread.sleep(2500);
            m.clearServiceItemBoxes();
            assertNotNull(m.getServiceItemBox(ra.getSerialNumber()));
            assertNull("not renewed: dropped", m.getServiceItemBox(rb.getSerialNumber()));
            assertNotNull("servicetype.conf: no timeout", m.getServiceItemBox(rc.getSerialNumber()));

            // at the next start the saved items of an interface named in interface-timeout.conf have no timeout
            write("interface-timeout.conf", "notimeout=" + Echo.class.getName() + "\n");
            // A second manager loads the saved items as a restart would, and b's item is expected
            // back in no-timeout mode because Echo is now listed in interface-timeout.conf.
            ServiceItemManager restarted = new ServiceItemManager(new ServiceTypeManager());
            assertTrue(restarted.getServiceItemBox(rb.getSerialNumber()).isNoTimeoutMode());
        } finally {
            Files.write(new File("servicetype.conf").toPath(), serviceTypes);
            Files.write(new File("interface-timeout.conf").toPath(), interfaceTimeout);
        }
    }
}
