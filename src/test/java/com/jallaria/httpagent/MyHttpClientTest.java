package com.jallaria.httpagent;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class MyHttpClientTest
{
    @Test(timeout = 20000)
    public void getPostAndMultipartKeepCookiesAndDecodeCharset() throws Exception
    {
        // A Vector is used because the handler adds from the server's threads while the test reads
        // after stopping it.
        final List<String> seen = new Vector<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18101), 0);
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " cookie=" + ex.getRequestHeaders().getFirst("Cookie")
                + " type=" + ex.getRequestHeaders().getFirst("Content-Type") + " body=" + new String(body, "UTF-8"));
            // The nth request sets JSESSIONID=sn, so a sent-back value shows which reply it came
            // from; for example the POST must carry s1.
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s" + seen.size() + "; Path=/");
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=EUC-KR");
            // The client returns the expected text only if it decodes with the charset named in
            // Content-Type.
            byte[] page = ("\uc548\ub155 " + seen.size()).getBytes("EUC-KR");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            MyHttpClient client = new MyHttpClient("127.0.0.1", 18101);
            assertEquals("\uc548\ub155 1", client.getHtmlByGet("/page?a=1"));
            Properties p = new Properties();
            // The space must reach the server encoded as '+', as the assertion on the second
            // request shows.
            p.put("name", "a b");
            assertEquals("\uc548\ub155 2", client.getHtmlByPost("/post", p));
            String part = "--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n\r\nhello\r\n--XyZ--\r\n";
            // The multipart body is already built; the boundary passed separately has to appear in
            // the Content-Type header.
            assertTrue(client.getHtmlByMultipart("/upload", "XyZ", part.getBytes("UTF-8"), "http://127.0.0.1/").endsWith(" 3"));
            // Three Set-Cookie headers with the same key leave one stored cookie, the latest one,
            // s3.
            assertEquals(1, client.getCookieSize());
            assertEquals("s3", client.getSessionCookie().getValue());
            // the same server under another host name gets none of 127.0.0.1's cookies
            client.getHttpResponse(false, "localhost", 18101, "GET", "/other", null, null);
        } finally {
            // stop(0) sits in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /page?a=1 cookie=null"));
        // "; ?" accepts the cookie header with or without a space after the semicolon.
        assertTrue(seen.get(1), seen.get(1).matches("POST /post cookie=JSESSIONID=s1; ?type=application/x-www-form-urlencoded body=name=a\\+b"));
        assertTrue(seen.get(2), seen.get(2).matches("(?s)POST /upload cookie=JSESSIONID=s2; ?type=multipart/form-data; boundary=XyZ body=--XyZ.*hello.*"));
        assertTrue(seen.get(3), seen.get(3).startsWith("GET /other ") && !seen.get(3).contains("JSESSIONID"));
    }
}
