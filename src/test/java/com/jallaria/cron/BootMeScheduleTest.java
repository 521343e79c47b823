/*
 * Drives the boot scheduler as a client would: post() serializes a NetworkBootTime and POSTs it to
 * the servlet on port 19320, then reads one object back. A fake router on port 19321 records each
 * request as method, URI and body. Three wake-ups are scheduled, one second, 1.5 seconds and one
 * hour ahead. The test checks the two router styles' requests and then checks that a new
 * CronManager reloads only the pending schedule from cron.ser.
 */
package com.jallaria.cron;

import static org.junit.Assert.*;

import com.jallaria.uspace.lookup.UspaceTestServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.bellera.bootme.BootTime;
import org.bellera.bootme.IpSharerInfo;
import org.bellera.bootme.NetworkBootTime;
import org.junit.Test;

public class BootMeScheduleTest {

    /** posts the schedule to /oservlet/ as a client does; the answer is "ok" or the error */
    static Object post(long inMs, String mac, String router) throws Exception {
        NetworkBootTime nbt = new NetworkBootTime(new BootTime(inMs, mac), mac, new IpSharerInfo(router, "pw", 19321));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(buf);
        o.writeObject(nbt);
        o.close();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:19320/oservlet/").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        OutputStream out = c.getOutputStream();
        out.write(buf.toByteArray());
        out.close();
        return new ObjectInputStream(c.getInputStream()).readObject();
    }

    @Test(timeout = 90000)
    public void schedulesWakeThePcThroughTheRouterAndAreReloaded() throws Exception {
        final List<String> seen = new Vector<String>();
        HttpServer router = HttpServer.create(new InetSocketAddress("127.0.0.1", 19321), 0);
        router.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] page = "<html>ok</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        router.start();
        // Removes the saved schedule so that no earlier run's jobs are reloaded.
        new File("cron.ser").delete();
        UspaceTestServer.start(19320);

        assertEquals("ok", post(1000, "00-00-5E-00-53-01", "anygate"));
        assertEquals("ok", post(1500, "00:00:5E:00:53:02", "ipTIME"));
        assertEquals("ok", post(3600000, "00:00:5E:00:53:03", "anygate"));
        assertTrue(new File("cron.ser").exists());
        // Waits until at least four router requests have arrived from the two near wake-ups.
        while (seen.size() < 4)
            Thread.sleep(100);
        router.stop(0);
        String all = seen.toString();
        assertTrue(all, all.contains("POST /goform/setup_adv") && all.contains("mac16=01"));
        assertTrue(all, all.contains("act=wake") && all.contains("wakeupchk=00%3A00%3A5E%3A00%3A53%3A02"));

        // at a restart the saved schedule still to come is scheduled again, the passed ones are dropped
        while (CronManager.scheduler.getJobNames("DEFAULT").length > 1) // the fired ones leave the scheduler
            Thread.sleep(50);
        // Once the two near jobs have fired, one job remains; reloading cron.ser adds the
        // hour-ahead one again, so two jobs are expected, both named after the third MAC.
        new CronManager();
        String[] jobs = CronManager.scheduler.getJobNames("DEFAULT");
        assertEquals(2, jobs.length);
        assertTrue(jobs[0].startsWith("00:00:5E:00:53:03_") && jobs[1].startsWith("00:00:5E:00:53:03_"));
    }
}
