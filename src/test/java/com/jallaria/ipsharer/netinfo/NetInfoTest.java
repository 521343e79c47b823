/*
 * Serves a LAN status page from a local HTTP server and checks that NetInfo, given host:port, id
 * and password, fetches the page with Basic authentication and turns its table rows into IP, MAC
 * and memo records. The page has two tables of the same class. The two expected records come from
 * the second table, after its header row.
 */
package com.jallaria.ipsharer.netinfo;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NetInfoTest
{
    @Test(timeout = 20000)
    public void lanStatusPageBecomesIpMacPairs() throws Exception
    {
        final String[] auth = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18104), 0);
        server.createContext("/", ex -> {
            auth[0] = ex.getRequestHeaders().getFirst("Authorization");
            String html = "<html><body><table class=\"menu_content_list_table\"><tr><td>old</td></tr></table>"
                + "<table class=\"menu_content_list_table\">"
                + "<tr><td>No</td><td>IP</td><td>MAC</td><td>\uba54\ubaa8</td></tr>"
                + "<tr><td>1</td><td>192.0.2.10(tv)</td><td>00-00-5E-00-53-01</td><td>\ubb34\uc120 \uc5f0\uacb0</td></tr>"
                + "<tr><td>2</td><td>192.0.2.11</td><td>00-00-5E-00-53-02</td><td>\uc720\uc120</td></tr>"
                + "</table></body></html>";
            // The page is sent in MS949 with no charset header, so reading its Korean cells relies
            // on the client decoding MS949 itself.
            byte[] page = html.getBytes("MS949");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        IpMacMemo[] all;
        IpMacMemo[] wireless;
        try {
            NetInfo netInfo = new NetInfo("127.0.0.1:18104", "admin", "pw");
            all = netInfo.getIpMacMemoArray();
            wireless = netInfo.getWirelessIpMacMemoArray();
        } finally {
            server.stop(0);
        }
        assertEquals("Basic YWRtaW46cHc=", auth[0]);
        assertEquals(2, all.length);
        assertEquals("192.0.2.10", all[0].getIp());
        // A memo in parentheses after the IP is split off from the address and kept as the IP's
        // memo.
        assertEquals("tv", all[0].getMemoOfIp());
        assertEquals("00-00-5E-00-53-02", all[1].getMac());
        assertFalse(all[1].hasMemoOfIp());
        assertEquals(1, wireless.length);
        assertEquals("00-00-5E-00-53-01", wireless[0].getMac());
    }
}
