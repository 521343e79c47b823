/*
 * Runs a local JDK HttpServer on port 18105 that echoes the request method and body. It then
 * checks that HttpResource sends parameters as the body, reports 200 as ok and 404 as not ok, and
 * hands back the page as a stream.
 */
package org.cydalor.mobile;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.Properties;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpResourceTest
{
    @Test(timeout = 20000)
    public void fetchesLocalPageIntoHttpResult() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18105), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            byte[] page = (ex.getRequestMethod() + " " + body).getBytes("UTF-8");
            // Only /test.jsp answers 200 and any other path gets 404; the second request relies on
            // this.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/test.jsp") ? 200 : 404, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            Properties params = new Properties();
            params.put("name", "java");
            HttpResource http = new HttpResource("127.0.0.1", 18105, "POST", "/test.jsp", params);
            HttpResult result = http.getHttpResult();
            assertTrue(result.isOk());
            // Parameters go out as name=value pairs, each followed by &, so a single parameter
            // still leaves a trailing &.
            assertEquals("POST name=java&", new String(result.getInputStream().readAllBytes(), "UTF-8"));
            http.close();

            HttpResource missing = new HttpResource("127.0.0.1", 18105, "GET", "/none.jsp", new Properties());
            assertFalse(missing.getHttpResult().isOk());
            missing.close();
        } finally {
            // Stopping the server in finally frees the fixed port even when an assertion fails.
            server.stop(0);
        }
    }
}
