package com.jallaria.remotedslr;

import static org.junit.Assert.*;

import com.jallaria.eyefi.EyeFiAgent;
import com.jallaria.eyefiprovider.EyeFiAgentProvider;
import com.jallaria.remotedslrprovider.RemoteDslrAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.bellera.remocon.Remocon;
import org.bellera.remotedslr.RemoteDslr;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class RemoteDslrAgentTest {

    /** the Eye-Fi agent's finder is between checks: it has noted the files already there */
    static boolean eyeFiWatching() {
        // True when some thread is inside a sleep call and EyeFiAgent.run is on its stack. That
        // means the finder has taken its first look and is waiting for the next one.
        for (StackTraceElement[] s : Thread.getAllStackTraces().values())
            if (s.length > 2 && s[0].getMethodName().startsWith("sleep") && java.util.Arrays.stream(s).anyMatch(
                    e -> e.getClassName().equals(EyeFiAgent.class.getName()) && e.getMethodName().equals("run")))
                return true;
        return false;
    }

    @Test(timeout = 60000)
    public void releaseSendsCanonReleaseAndReturnsThePhotoTheEyeFiAgentFinds() throws Exception {
        UspaceTestServer.start(18850);
        System.setProperty("lookupip", "127.0.0.1");
        System.setProperty("lookupport", "18850");
        final File today = new File("eye-fi", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getAbsoluteFile();
        today.mkdirs();
        // A leftover photo would be found at once, before the shutter was released.
        new File(today, "IMG_0001.JPG").delete(); // an earlier run's, in a reused working folder
        System.setProperty("eyefi.folder", today.getParent());
        AgentJar.make(EyeFiAgent.class, "com/jallaria/eyefi");
        EyeFiAgentProvider.main(new String[0]);
        AgentJar.make(RemoteDslrAgent.class, "com/jallaria/remotedslr");
        RemoteDslrAgentProvider.main(new String[0]);

        // the client holds the IR remote control on its local lookup, as JavaHomeFrame does with the sensor bar's
        final List<String> sent = new Vector<String>();
        // Records each call's method name and returns null. This only works for void methods or
        // methods returning an object type.
        Remocon remocon = (Remocon) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Remocon.class },
                (p, m, a) -> {
                    sent.add(m.getName());
                    return null;
                });
        new UspaceDiscovery().getLookupService().registerToLocal(Remocon.class.getName(), remocon);
        RemoteDslr dslr = (RemoteDslr) new UspaceDiscovery().getLookupService().lookup(RemoteDslr.class.getName());

        final byte[] photo = { 1, 2, 3, 4 };
        Thread camera = new Thread(() -> { // the camera saves the photo a while after the shutter
            try {
                // The file must appear only after the shutter and after the finder has noted the
                // folder, or it counts as already there.
                while (sent.isEmpty() || !eyeFiWatching()) // the agent looks the Eye-Fi service up after the shutter
                    Thread.sleep(50);
                Thread.sleep(1000);
                Files.write(new File(today, "IMG_0001.JPG").toPath(), photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        camera.start();
        // Blocks until the Eye-Fi agent reports the new file; the test timeout bounds the wait.
        assertArrayEquals(photo, dslr.releaseAndGetImageBytes());
        // The remote got exactly one call.
        assertEquals("[sendCanonRelease]", sent.toString());
    }
}
