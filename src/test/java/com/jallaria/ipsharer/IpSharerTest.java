/*
 * Checks two router drivers against a local HTTP server that plays the router's admin pages. The
 * router helper records, in order, each request's method, URI, Authorization and Cookie headers
 * and body, and it sets a session cookie only on the login path. This lets each test check both
 * the login request and the wake-on-LAN request that follows it. Each test uses its own port, so
 * the two servers do not clash.
 */
package com.jallaria.ipsharer;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

import org.bellera.ipsharer.IpSharer;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class IpSharerTest
{
    // a router page server that answers each request with a small page and records what it got
    static HttpServer router(int port, final List<String> seen) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " auth=" + ex.getRequestHeaders().getFirst("Authorization")
                + " cookie=" + ex.getRequestHeaders().getFirst("Cookie") + " body=" + body);
            // Only the login path gets the cookie, so a cookie seen on a later request must have
            // been kept by the client from the login reply.
            if (ex.getRequestURI().getPath().endsWith("setup_login")) {
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=r1");
            }
            byte[] page = "<html>ok</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test(timeout = 20000)
    public void iptimeLogsInWithBasicAuthAndWakesPc() throws Exception
    {
        List<String> seen = new Vector<String>();
        HttpServer server = router(18102, seen);
        try {
            IpSharer iptime = new Iptime();
            iptime.setIpPort("127.0.0.1", 18102);
            iptime.login("admin", "pw");
            iptime.wakeOnLan("00:00:5E:00:53:01");
        } finally {
            server.stop(0);
        }
        assertEquals(2, seen.size());
        // The first recorded request is the login GET, and the second must carry the same
        // Authorization header, so the credentials go out with each request and not only with the
        // first.
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /cgi-bin/timepro.cgi?tmenu=main_frame&smenu=main_frame auth=Basic YWRtaW46cHc="));
        assertTrue(seen.get(1), seen.get(1).contains("smenu=remotepc&act=wake&"));
        assertTrue(seen.get(1), seen.get(1).contains("wakeupchk=00%3A00%3A5E%3A00%3A53%3A01 auth=Basic YWRtaW46cHc="));
    }

    @Test(timeout = 20000)
    public void anygateLogsInAndWakesPcWithMacParts() throws Exception
    {
        List<String> seen = new Vector<String>();
        HttpServer server = router(18103, seen);
        try {
            IpSharer anygate = new Anygate("127.0.0.1", 18103);
            anygate.login("pw");
            anygate.wakeOnLan("00-00-5E-00-53-01");
        } finally {
            server.stop(0);
        }
        assertEquals(2, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /goform/setup_login "));
        assertTrue(seen.get(0), seen.get(0).contains("login=pw"));
        String wol = seen.get(1);
        assertTrue(wol, wol.startsWith("POST /goform/setup_adv ") && wol.contains("cookie=SESSION=r1"));
        // The MAC given with dashes is expected both as one colon-joined, URL-encoded value and
        // split into per-byte fields such as mac13=5E.
        for (String part : new String[] {"mac=00%3A00%3A5E%3A00%3A53%3A01", "mac11=00", "mac13=5E", "mac16=01", "page_type=wol.asp"}) {
            assertTrue(wol, wol.contains(part));
        }
    }
}
