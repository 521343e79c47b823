package com.jallaria.javahome.service;

import static org.junit.Assert.*;

import com.jallaria.javahome.netclient.NetClient;
import com.jallaria.javahome.protocol.UserInfo;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class JavaHomeServiceTest {
    static final String HOST = "http://127.0.0.1:19310";

    static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        // Redirects are not followed so the test can read the 307 and its Location header itself.
        c.setInstanceFollowRedirects(false);
        return c;
    }

    static String page(String path) throws Exception {
        HttpURLConnection c = get(path); // the body in the charset that its Content-Type names
        String type = c.getContentType();
        // The charset is everything after "charset=" in Content-Type; for example "text/html;
        // charset=EUC-KR" gives "EUC-KR". With no charset, UTF-8 is used.
        return new String(c.getInputStream().readAllBytes(), type != null && type.contains("charset=") ? type.replaceAll(".*charset=", "") : "UTF-8");
    }

    /**
     * login must throw an IOException whose message equals msg exactly; a successful login fails
     * the test.
     */
    static void refused(NetClient net, String id, String pw, String msg) throws Exception {
        try {
            net.login(id, pw);
            fail(id + "/" + pw);
        } catch (IOException e) {
            assertEquals(msg, e.getMessage());
        }
    }

    @Test(timeout = 90000)
    public void registersLogsInSetsModeAndForwardsThePhoneHome() throws Exception {
        // "/" reaches the uspace handler's binding only when server.conf maps no index page
        File conf = new File("server.conf");
        List<String> lines = Files.readAllLines(conf.toPath());
        lines.removeIf(s -> s.startsWith("index.mapping"));
        byte[] shipped = Files.readAllBytes(conf.toPath()); // put back after: the later tests' servers read it
        // The edited file is written back right after start, so only the server's start-up read
        // sees it without index.mapping.
        Files.write(conf.toPath(), lines);
        try {
            UspaceTestServer.start(19310);
        } finally {
            Files.write(conf.toPath(), shipped);
        }
        System.setProperty("javahome.host", "127.0.0.1");
        System.setProperty("javahome.port", "19310");
        // A time-based id keeps reruns from hitting a record left by an earlier run, which the
        // duplicate check depends on.
        String id = "jh" + System.currentTimeMillis();
        NetClient net = new NetClient();
        net.register(new UserInfo(id, "pw"));
        try {
            net.register(new UserInfo(id, "other"));
            fail("registered twice");
        } catch (IOException e) {
            // The second register with the same id must fail with the server's exact message.
            assertEquals("이미 존재하는 ID입니다.", e.getMessage());
        }
        refused(net, id, "bad", "암호가 일치하지 않습니다.");
        refused(net, "no" + id, "pw", "ID가 존재하지 않습니다.");
        long before = System.currentTimeMillis();
        String cookie = net.login(id, "pw").getCookie();
        assertNotNull(cookie);
        // the cookie can't be told from the login time
        long ms = Long.parseLong(cookie);
        // The cookie parses as a long but must not fall between the times taken just before and
        // just after login.
        assertFalse(cookie, ms >= before && ms <= System.currentTimeMillis());

        // The utility answers the caller's own address, here loopback.
        assertEquals("ip=127.0.0.1\r\n", page("/u/util.jsp?cmd=public_ip"));

        // a logged-in phone is sent on to its home (the client's last address) with the login cookie
        for (String path : new String[] {"/43/index.jsp", "/"}) {
            // The index.jsp path and the root path both take id and pw; the root works here only
            // because index.mapping was removed.
            HttpURLConnection c = get(path + "?id=" + id + "&pw=pw");
            assertEquals(307, c.getResponseCode());
            // Both paths carry the login cookie as the ms parameter.
            assertEquals("http://127.0.0.1:9091/javahome/index.jsp?ms=" + cookie, c.getHeaderField("Location"));
        }
        // A wrong password or an unknown id gets a page with the expected message instead of a
        // redirect.
        assertTrue(page("/43/index.jsp?id=" + id + "&pw=bad").contains("암호가 올바르지 않습니다"));
        assertTrue(page("/43/index.jsp?id=no" + id + "&pw=pw").contains("등록되지 않은 id"));

        net.updateMode("bookmark");
        // After updateMode, the same good login gets a page with the expected text instead of the
        // 307.
        assertTrue(page("/43/index.jsp?id=" + id + "&pw=pw").contains("북마크하세요"));
        // The user is removed so the test leaves no record, and hasUser confirms it.
        new HiberCenter().deleteUser(id);
        assertFalse(new HiberCenter().hasUser(id));
    }
}
