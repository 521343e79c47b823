/*
 * Registers an echo agent together with its jar on a lookup server in this JVM, then checks
 * several things: a client finds the agent and can call it; the server's HTTP download paths
 * return the agent's jar and the lookup's own jar byte for byte; and downloadJar copies a jar from
 * pubjar into lib. After removeServiceItem, the item disappears from the server's manager and a
 * lookup throws LookupException. The tool jar is deleted from both folders once checked.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import com.jallaria.uspaceproxy.LookupProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bellera.uspace.lookup.LookupException;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.RegistrationResult;
import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class RemoveDownloadTest {

    static byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(new File(name).toPath());
    }

    /**
     * Fetches a path from the server's web port, the same port start was given, and returns the
     * whole body; the stream is closed even if reading fails.
     */
    static byte[] get(String path) throws Exception {
        InputStream in = new URL("http://127.0.0.1:18540" + path).openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    @Test(timeout = 60000)
    public void jarsDownloadAndARemovedServiceIsNoLongerFound() throws Exception {
        UspaceTestServer.start(18540);
        // A one-entry jar with known content, so the downloaded bytes can be compared to the file.
        JarOutputStream jar = new JarOutputStream(new FileOutputStream("echo-agent.jar"));
        jar.putNextEntry(new JarEntry("echo.txt"));
        jar.write("echo".getBytes());
        jar.close();
        EchoAgent agent = new EchoAgent("r");
        LookupProxy provider = (LookupProxy) new UspaceDiscovery(agent).getLookupService();
        RegistrationResult r = provider.register(new ServiceItem("", "", agent, new File("echo-agent.jar")));
        // A discovery without an agent acts as a plain client.
        LookupService client = new UspaceDiscovery().getLookupService();
        String type = Echo.class.getName();
        // The reply is the agent's name, a colon and the argument: agent "r" with "1" gives "r:1".
        assertEquals("r:1", ((Echo) client.lookup(type)).echo("1"));

        // the agent's jar and the lookup's own classes from uspacejar/, other jars from pubjar/
        assertArrayEquals(bytes("echo-agent.jar"), get("/uspace-dl/uspace-dl.jsp?file=" + EchoAgent.class.getName() + ".jar"));
        assertArrayEquals(bytes("uspacejar/uspace-dl.jar"), get("/uspace-dl/uspace-dl.jar"));
        new File("pubjar").mkdir();
        Files.write(new File("pubjar/tool.jar").toPath(), "tool".getBytes());
        // Copies pubjar/tool.jar into lib/, as the next assertion checks.
        provider.downloadJar("tool.jar");
        assertArrayEquals("tool".getBytes(), bytes("lib/tool.jar"));
        // not a jar: the later tests' JSP compiles take lib/*.jar
        new File("pubjar/tool.jar").delete();
        new File("lib/tool.jar").delete();

        provider.removeServiceItem("", "", r.getSerialNumber());
        ServiceItemManager m = UspaceSocketHandler.getServiceItemManager();
        // Removal is not immediate; polls every 100 ms, limited only by the test timeout.
        while (m.getServiceItemBox(r.getSerialNumber()) != null)
            Thread.sleep(100);
        try {
            // The removed type must no longer resolve; a returned service fails the test.
            client.lookup(type);
            fail("removed");
        } catch (LookupException e) {
        }
    }
}
