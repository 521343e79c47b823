/*
 * Rewrites server.conf so its only path.binding lines bind two paths to the same counting servlet,
 * starts the test server, and restores the shipped bytes right after start. A count of 2 shows one
 * instance made per binding, and both paths must answer with the servlet's body.
 */
package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class PathBindingTest {

    public static class Counted extends HttpServlet {
        /**
         * Static, so it counts instances across the whole JVM; a second run in the same JVM would
         * start above zero.
         */
        static AtomicInteger made = new AtomicInteger();

        public Counted() {
            made.incrementAndGet();
        }

        public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
            javax.servlet.ServletOutputStream out = res.getOutputStream();
            out.write("bound".getBytes());
            out.flush();
        }
    }

    @Test(timeout = 60000)
    public void eachPathBindingOfServerConfIsBoundOnce() throws Exception {
        File conf = new File("server.conf");
        List<String> lines = new ArrayList<String>();
        // Every shipped path.binding line is dropped so that only the two added bindings are
        // counted.
        for (String s : Files.readAllLines(conf.toPath()))
            if (!s.startsWith("path.binding"))
                lines.add(s);
        lines.add("path.binding=/u/a.jsp " + Counted.class.getName());
        lines.add("path.binding=/u/b.jsp " + Counted.class.getName());
        byte[] shipped = Files.readAllBytes(conf.toPath()); // put back after: the later tests' servers read it
        Files.write(conf.toPath(), lines);
        try {
            UspaceTestServer.start(19340); // returns when the uspace handler (which binds them) is up
        } finally {
            Files.write(conf.toPath(), shipped);
        }
        assertEquals(2, Counted.made.get());
        for (String path : new String[] {"/u/a.jsp", "/u/b.jsp"})
            assertEquals("bound", new String(new URL("http://127.0.0.1:19340" + path).openStream().readAllBytes()));
    }
}
