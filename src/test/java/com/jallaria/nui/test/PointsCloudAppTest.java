/*
 * Sends a 4x3 depth frame in which one pixel has depth 0, then opens the app. It repaints the
 * panel into an image until eleven sampled pixels are non-black or five seconds pass. Closing the
 * window must then end the thread named DepthReader within five seconds.
 */
package com.jallaria.nui.test;

import static org.junit.Assert.*;

import com.jallaria.kinect.test.pointscloud.Points3DPanel;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import org.OpenNI.Sensor;
import org.junit.Test;

public class PointsCloudAppTest {

	@Test(timeout = 30000)
	public void showsTheDepthFrameAsPointsAndClosingStopsTheReader() throws Exception {
		StringBuilder frame = new StringBuilder("depth 4 3");
		for (int i = 0; i < 12; i++) frame.append(i == 5 ? " 0" : " 1000");	// one pixel without depth
		Sensor.send(frame.toString());
		final PointsCloudApp[] app = new PointsCloudApp[1];
		EventQueue.invokeAndWait(() -> app[0] = new PointsCloudApp(new String[0]));
		Points3DPanel panel = (Points3DPanel) app[0].getContentPane().getComponent(0);
		int lit = 0;
		// Samples every second pixel in each direction. The expected 11 is the 12 frame pixels
		// minus the one with no depth.
		for (long end = System.currentTimeMillis() + 5000; lit != 11 && System.currentTimeMillis() < end; Thread.sleep(50)) {
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			EventQueue.invokeAndWait(() -> panel.paint(image.getGraphics()));
			lit = 0;
			for (int x = 0; x < image.getWidth(); x += 2)
				for (int y = 0; y < image.getHeight(); y += 2)
					if (image.getRGB(x, y) != Color.BLACK.getRGB()) lit++;
		}
		assertEquals(11, lit);
		assertTrue(app[0].getVisualDialog().isVisible());
		Thread reader = null;
		// The reader is found by name among live threads and must be captured before closing so it
		// can be joined afterwards.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("DepthReader")) reader = t;
		assertNotNull(reader);
		EventQueue.invokeAndWait(() -> app[0].dispatchEvent(new WindowEvent(app[0], WindowEvent.WINDOW_CLOSING)));
		reader.join(5000);
		assertFalse(reader.isAlive());
	}
}
