package com.jallaria.uspace.lookup;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.rmi.server.RMIClassLoader;
import java.util.concurrent.Callable;

import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

/** A lookup client's security manager, in a JVM started as the providers and JavaHome are: with no policy of its own. */
public class DownloadedCodeTest {

    /** reads a property that the JDK's own policy grants to no code */
    public static class ReadsHome implements Callable<String> {
        public String call() {
            return System.getProperty("user.home");
        }
    }

    @Test(timeout = 60000)
    public void codeFromACodebaseGetsOnlyWhatThePolicyGrants() throws Exception {
        HttpServer codebase = HttpServer.create(new InetSocketAddress("127.0.0.1", 18560), 0);
        codebase.createContext("/", exchange -> {
            byte[] b = ClassLoader.getSystemResourceAsStream(exchange.getRequestURI().getPath().substring(1)).readAllBytes();
            exchange.sendResponseHeaders(200, b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        });
        codebase.start();
        new UspaceDiscovery();
        // as MarshalledObject.get() loads an agent that isn't on the client's class path
        Thread t = Thread.currentThread();
        ClassLoader classPath = t.getContextClassLoader();
        t.setContextClassLoader(ClassLoader.getPlatformClassLoader());
        Callable<?> downloaded;
        try {
            downloaded = (Callable<?>) RMIClassLoader.loadClass("http://127.0.0.1:18560/", ReadsHome.class.getName())
                    .getDeclaredConstructor().newInstance();
        } finally {
            t.setContextClassLoader(classPath);
            codebase.stop(0);
        }
        assertEquals(System.getProperty("user.home"), new ReadsHome().call());
        try {
            downloaded.call();
            fail("the downloaded class read user.home");
        } catch (SecurityException e) {
        }
    }
}
