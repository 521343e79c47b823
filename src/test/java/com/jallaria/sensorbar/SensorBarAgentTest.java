/*
 * Starts SensorBarAgent on a port bound to a SensorBarDevice pseudo-terminal and records each
 * listener callback as a string in seen, so later steps can wait for a callback by its text. The
 * single test runs in phases, and their order matters. First come the LED and temperature round
 * trips. Next, brightness lines that CdSFilter turns into lamp and move events. Last, monitor
 * lines that the agent turns into sensor on/off and direction events. The sleeps between phases
 * space each phase's brightness lines apart in time from the next phase's.
 */
package com.jallaria.sensorbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bellera.sensorbar.BrightEvent;
import org.bellera.sensorbar.BrightListener;
import org.bellera.sensorbar.LampEvent;
import org.bellera.sensorbar.LampListener;
import org.bellera.sensorbar.LightEvent;
import org.bellera.sensorbar.LightListener;
import org.bellera.sensorbar.MoveEvent;
import org.bellera.sensorbar.MoveListener;
import org.bellera.sensorbar.SensorBarEvent;
import org.bellera.sensorbar.SensorBarListener;
import org.junit.Test;

/** The sensor bar agent on a port, against the device stand-in. */
public class SensorBarAgentTest {
	/**
	 * Callbacks fill this list while the test thread polls it, so a copy-on-write list lets both
	 * sides work without locking.
	 */
	private final List<String> seen = new CopyOnWriteArrayList<String>();

	/**
	 * Polls seen for up to 3 s; it returns false on timeout, and the assert then fails.
	 */
	private boolean saw(String s) throws InterruptedException {
		return SensorBarDevice.waitUntil(() -> seen.contains(s), 3000);
	}

	@Test(timeout = 40000)
	public void eventsAndRoundTrips() throws Exception {
		SensorBarDevice bar = new SensorBarDevice("SENSORBAR1");
		try {
			SensorBarAgent agent = new SensorBarAgent();
			CdSFilter filter = new CdSFilter();
			agent.addBrightListener(new BrightListener() {
				public void brightUp(BrightEvent e) { seen.add("up " + e.isPrimarySensor() + " " + e.getValue()); }
				public void brightDown(BrightEvent e) { seen.add("down " + e.isPrimarySensor() + " " + e.getValue()); }
			});
			agent.addBrightListener(filter);
			filter.addLampListener(new LampListener() {
				public void lampOn(LampEvent e) { seen.add("lampOn"); }
				public void lampOff(LampEvent e) { seen.add("lampOff"); }
			});
			filter.addMoveListener(new MoveListener() {
				public void movedAB(MoveEvent e) { seen.add("moveAB"); }
				public void movedBA(MoveEvent e) { seen.add("moveBA"); }
			});
			agent.addLightListener(new LightListener() {
				public void turnedOn(LightEvent e) { seen.add("lightOn"); }
				public void turnedOff(LightEvent e) { seen.add("lightOff"); }
			});
			agent.addSensorBarListener(new SensorBarListener() {
				public void sensorOn(SensorBarEvent e) { seen.add("on " + e.getType()); }
				public void sensorOff(SensorBarEvent e) { seen.add("off " + e.getType()); }
				public void movedFromAToB(SensorBarEvent e) { seen.add("refinedAB"); }
				public void movedFromBToA(SensorBarEvent e) { seen.add("refinedBA"); }
			});
			agent.addLedStatusListener(e -> seen.add("led " + e.getStatus()));
			agent.addTemperatureListener(e -> seen.add("temp " + e.getTemperature()));
			agent.start("SENSORBAR1");

			agent.setLed("F0F");
			assertTrue(SensorBarDevice.waitUntil(() -> bar.led.equals("F0F"), 3000));
			agent.getLedStatus();
			assertTrue(saw("led F0F"));
			agent.getTemperature(); // 613.8 -> 5000 ohm -> 25 C, less the bar's 1.7 C offset
			assertTrue(SensorBarDevice.waitUntil(() -> seen.stream().anyMatch(s -> s.startsWith("temp ")), 3000));
			String temp = seen.stream().filter(s -> s.startsWith("temp ")).findFirst().get();
			assertEquals(23.3, Double.parseDouble(temp.substring(5)), 0.011);

			// both sensors brighten together: a lamp went on; then both darken
			bar.send("$1:1=+80,600,520");
			bar.send("$1:2=+80,600,520");
			assertTrue(saw("lampOn"));
			// By the time lampOn is seen, both raw bright events and lightOn must already be
			// recorded, because they are checked without waiting.
			assertTrue(seen.contains("up true 600.0") && seen.contains("up false 600.0") && seen.contains("lightOn"));
			Thread.sleep(1100);
			bar.send("$1:1=-80,520,600");
			bar.send("$1:2=-80,520,600");
			assertTrue(saw("lampOff"));
			assertTrue(saw("lightOff"));

			// small changes, A first then B: a move from A to B; later B first then A
			Thread.sleep(1100);
			// A rises first and B rises 150 ms later; the third line is a further small rise on B.
			for (String s : new String[] { "$1:1=+20,540,520", "$1:2=+20,540,520", "$1:2=+10,550,525" }) {
				bar.send(s);
				Thread.sleep(150);
			}
			assertTrue(saw("moveAB"));
			// This wait keeps the A-to-B lines apart in time from the B-to-A lines that follow.
			Thread.sleep(2100);
			for (String s : new String[] { "$1:2=+20,570,550", "$1:1=+20,570,550", "$1:1=+10,580,560" }) {
				bar.send(s);
				Thread.sleep(150);
			}
			assertTrue(saw("moveBA"));

			// monitor lines feed the refiner: calibration, then A on then B on
			agent.startSensorMonitor();
			// Monitor lines must already be arriving before the light fields change. The device
			// sends a line every 2 ms with the current lightA and lightB, so setting those fields
			// is how the test changes the light.
			assertTrue(SensorBarDevice.waitUntil(() -> agent.hasMonitorVector(), 3000));
			Thread.sleep(1500);
			bar.lightA = 600;
			// The number after on/off is the value getType returns. Waiting here makes A turn on
			// before B changes.
			assertTrue(saw("on 1"));
			bar.lightB = 600;
			assertTrue(saw("refinedAB"));
			bar.lightA = 500;
			bar.lightB = 500;
			// With both sensors dark again, off events of types 3 and 4 are expected.
			assertTrue(saw("off 3") && saw("off 4"));
			bar.lightB = 600;
			// This time B leads A by 200 ms, for the reverse direction.
			Thread.sleep(200);
			bar.lightA = 600;
			assertTrue(saw("refinedBA"));
		} finally {
			bar.close();
		}
	}
}
