/*
 * Checks GestureDetect by feeding scripted lines through Sensor.send and putting each listener
 * callback, as text, into a queue. One test expects a session start at the first hand point, a
 * single circle with its centre near (100,100) after a back-and-forth line and a full turn, and an
 * end when the hand is lost. The other expects a Wave to start a session at its own point and a
 * later hand point to report focus.
 */
package com.jallaria.kinect.handgestures;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.OpenNI.Sensor;
import org.bellera.nui.gesture.GestureListener;
import org.junit.Test;

public class GestureDetectTest {

	@Test(timeout = 20000)
	public void handDrawingACircleIsReportedInItsSession() throws Exception {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		GestureDetect detect = new GestureDetect();
		detect.addGestureListener(new GestureListener() {
			public void onFocus(float x, float y, float z) { }
			public void onCircle(float value, float x, float y) { heard.add("circle " + value + " " + Math.round(x) + " " + Math.round(y)); }
			public void onSessionStart(float x, float y, float z) { heard.add("start " + Math.round(x)); }
			public void onSessionEnd() { heard.add("end"); }
		});
		// The hand line is sent before the thread starts, and the session start still reports its
		// x of 300.
		Sensor.send("hand 1 300 100 1000");
		detect.startThread();
		assertEquals("start 300", heard.poll(5, TimeUnit.SECONDS));
		for (int i = 0; i < 8; i++)		// a line back and forth is no circle
			Sensor.send("hand 1 " + (i % 2 == 0 ? 100 : 300) + " 100 1000");
		// The angles run from 15 to 360 degrees in 24 steps, one full turn that ends at (300,100).
		for (int i = 1; i <= 24; i++) {	// counter-clockwise round (100,100), radius 200
			double a = i * Math.PI / 12;
			Sensor.send("hand 1 " + (100 + 200 * Math.cos(a)) + " " + (100 + 200 * Math.sin(a)) + " 1000");
		}
		Sensor.send("handlost 1");
		// poll returns null after 5 seconds, and the assertion fails then.
		String circle = heard.poll(5, TimeUnit.SECONDS);
		// Expects a value of 1.0 and both centre coordinates rounded into 90..119, around the true
		// centre at 100.
		assertTrue(circle, circle.matches("circle 1\\.0 (9\\d|1[01]\\d) (9\\d|1[01]\\d)"));
		assertEquals("end", heard.poll(5, TimeUnit.SECONDS));
		detect.stopThread();
	}

	@Test(timeout = 20000)
	public void aWaveStartsTrackingTheHandWhereItEnds() throws Exception {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		GestureDetect detect = new GestureDetect();
		detect.addGestureListener(new GestureListener() {
			public void onFocus(float x, float y, float z) { heard.add("focus " + Math.round(x)); }
			public void onCircle(float value, float x, float y) { }
			public void onSessionStart(float x, float y, float z) { heard.add("start " + Math.round(x) + " " + Math.round(y)); }
			public void onSessionEnd() { heard.add("end"); }
		});
		detect.startThread();
		Thread.sleep(500);
		Sensor.send("gesture Wave 250 120 900");
		assertEquals("start 250 120", heard.poll(5, TimeUnit.SECONDS));
		Sensor.send("hand 1 260 120 900");
		// The focus reports the hand's x of 260, not the wave's 250.
		assertEquals("focus 260", heard.poll(5, TimeUnit.SECONDS));
		Sensor.send("handlost 1");
		assertEquals("end", heard.poll(5, TimeUnit.SECONDS));
		detect.stopThread();
	}
}
