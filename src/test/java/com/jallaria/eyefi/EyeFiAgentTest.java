/*
 * Publishes the Eye-Fi agent through a lookup server on port 18830 and has it watch the eye-fi
 * folder every 100 ms. The test expects a file created after the service starts, inside today's
 * yyyy-MM-dd subfolder, to reach the listener. A file that was already there is expected to
 * produce no event.
 */
package com.jallaria.eyefi;

import static org.junit.Assert.*;

import com.jallaria.eyefiprovider.EyeFiAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bellera.eyefi.EyeFiService;
import org.bellera.eyefi.FileFoundEvent;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class EyeFiAgentTest {

    @Test(timeout = 60000)
    public void newFileInTodaysFolderOfTheSetFolderReachesListener() throws Exception {
        UspaceTestServer.start(18830);
        System.setProperty("lookupip", "127.0.0.1");
        System.setProperty("lookupport", "18830");
        File folder = new File("eye-fi").getAbsoluteFile();
        System.setProperty("eyefi.folder", folder.getPath());
        AgentJar.make(EyeFiAgent.class, "com/jallaria/eyefi");
        EyeFiAgentProvider.main(new String[0]);

        EyeFiService eyeFi = (EyeFiService) new UspaceDiscovery().getLookupService().lookup(EyeFiService.class.getName());
        File today = new File(folder, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        today.mkdirs();
        new File(today, "new.jpg").delete(); // an earlier run's, in a reused working folder
        // Written before the service starts, so it is part of what is already present.
        Files.write(new File(today, "old.jpg").toPath(), new byte[] { 1 });
        final BlockingQueue<FileFoundEvent> found = new LinkedBlockingQueue<FileFoundEvent>();
        eyeFi.addFileFoundListener(found::add);
        eyeFi.setCheckIntervalMillisec(100);
        eyeFi.startFindingService();
        // Gives the agent time for its first scans before the new file appears.
        Thread.sleep(500);
        Files.write(new File(today, "new.jpg").toPath(), new byte[] { 2 });
        assertEquals(new File(today, "new.jpg"), found.poll(10, TimeUnit.SECONDS).getFile());
        // Another 500 ms with no event shows that old.jpg was never reported.
        assertNull("a file there before the start is not new", found.poll(500, TimeUnit.MILLISECONDS));
        eyeFi.stopFindingService();
    }
}
