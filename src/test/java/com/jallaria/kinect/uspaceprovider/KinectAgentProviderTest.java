/*
 * Starts a lookup server on port 18700, creates an empty jar named after the agent class, runs the
 * provider's main, and then looks up the NaturalUI service by its interface name. The listener
 * sorts callbacks into two queues so the test can poll each with a timeout: one takes text lines
 * for the user lifecycle callbacks, the other takes position events. Lines sent to Sensor then
 * take user 3 through appearing, a joint reading before calibration, calibration, exit and loss.
 * The checks confirm that only a calibrated user yields tracked events.
 */
package com.jallaria.kinect.uspaceprovider;

import static org.junit.Assert.*;

import com.jallaria.kinect.uspace.KinectAgent;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;

import org.OpenNI.Sensor;
import org.bellera.nui.NaturalUI;
import org.bellera.nui.NaturalUserEvent;
import org.bellera.nui.NaturalUserListener;
import org.bellera.nui.Skeleton;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class KinectAgentProviderTest {

	@Test(timeout = 60000)
	public void clientOfTheLookedUpNaturalUIHearsAUserAppearGetTrackedAndLeave() throws Exception {
		UspaceTestServer.start(18700);
		System.setProperty("lookupip", "127.0.0.1");
		// These values match the port given to UspaceTestServer.start, so the discovery below
		// reaches the server this test started.
		System.setProperty("lookupport", "18700");
		new JarOutputStream(new FileOutputStream(KinectAgent.class.getName() + ".jar")).close();	// the agent's download jar
		KinectAgentProvider.main(new String[0]);
		NaturalUI ui = (NaturalUI) new UspaceDiscovery().getLookupService().lookup(NaturalUI.class.getName());

		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		final BlockingQueue<NaturalUserEvent> tracked = new LinkedBlockingQueue<NaturalUserEvent>();
		ui.addNaturalUserListener(new NaturalUserListener() {
			public void onDetected(NaturalUserEvent e) { tracked.add(e); }
			public void onNewUserDetected(int id) { heard.add("new " + id); }
			public void onUserExit(int id) { heard.add("exit " + id); }
			public void onUserReentered(int id) { heard.add("reenter " + id); }
			public void onUserLost(int id) { heard.add("lost " + id); }
		});
		ui.startNaturalUI();
		Sensor.send("new 3");
		// The joint arrives before calibration, so the 300 ms empty poll below shows that an
		// uncalibrated user yields no tracked event.
		Sensor.send("joint 3 RIGHT_HAND 250 10 1500");
		assertEquals("new 3", heard.poll(5, TimeUnit.SECONDS));
		assertNull("not tracked before calibration", tracked.poll(300, TimeUnit.MILLISECONDS));
		Sensor.send("calibrate 3");
		NaturalUserEvent e = tracked.poll(5, TimeUnit.SECONDS);
		// The joint line "RIGHT_HAND 250 10 1500" comes back as x = 250 with confidence 1. HEAD
		// was never sent, so its confidence stays 0.
		assertEquals(250f, e.getPosition().getX(Skeleton.RIGHT_HAND), 0);
		assertEquals(1f, e.getPosition().getConfidence(Skeleton.RIGHT_HAND), 0);
		assertEquals(0f, e.getPosition().getConfidence(Skeleton.HEAD), 0);
		Sensor.send("exit 3");
		Sensor.send("lost 3");
		assertEquals("exit 3", heard.poll(5, TimeUnit.SECONDS));
		assertEquals("lost 3", heard.poll(5, TimeUnit.SECONDS));
		// The sleep lets any in-flight events arrive and clear drops them. The following 300 ms of
		// silence then shows that tracking stopped once the user was lost.
		Thread.sleep(100);
		tracked.clear();
		assertNull("a lost user is not tracked", tracked.poll(300, TimeUnit.MILLISECONDS));
		ui.stopNaturalUI();
	}
}
