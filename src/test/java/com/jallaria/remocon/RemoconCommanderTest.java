/*
 * Sends IR commands through the remote control that SensorBarAgent exposes, and checks what
 * reaches a SensorBarDevice over its pseudo-terminal. Stored-code lines end up in commands and
 * pulse frames end up in signals. model finds a product model by its name, bits turns a captured
 * frame back into its data bits, and last waits for the n-th frame. The single test runs its calls
 * in order, so each frame index depends on the sends before it. A command that fails must leave
 * the frame count unchanged.
 */
package com.jallaria.remocon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallaria.sensorbar.SensorBarAgent;
import com.jallaria.sensorbar.SensorBarDevice;

import java.io.IOException;

import org.bellera.productmodel.Model;
import org.bellera.remocon.Remocon;
import org.bellera.remocon.RemoconCommand;
import org.junit.Test;

/** IR commands through the sensor bar's remote control reach the device stand-in as bytes. */
public class RemoconCommanderTest {

	private static Model model(Remocon remocon, String name) {
		for (Model m : remocon.getProductModelManager().getAllModels()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		// An unknown name fails the test at once instead of returning null.
		throw new AssertionError(name);
	}

	/** the data bits of a pulse frame after its lead: short low 0, long low 1 */
	private static String bits(byte[] p, int leadH) {
		int i = 0;
		while (p[i] != leadH) {
			i++;
		}
		StringBuilder sb = new StringBuilder();
		for (i += 2; i + 1 < p.length && sb.length() < 32; i += 2) {
			// Each pair is (high, low), and a low above 10 reads as 1. With times 5 and 16, the
			// pair (5, 16) gives '1' and (5, 5) gives '0'. Reading stops at 32 bits, so the end
			// marker after the data is ignored.
			sb.append(p[i + 1] > 10 ? '1' : '0');
		}
		return sb.toString();
	}

	private static byte[] last(SensorBarDevice bar, int count) throws InterruptedException {
		// count starts at 1: the first frame sent is at index 0.
		assertTrue(SensorBarDevice.waitUntil(() -> bar.signals.size() >= count, 3000));
		return bar.signals.get(count - 1);
	}

	@Test(timeout = 30000)
	public void commandsReachTheDevice() throws Exception {
		SensorBarDevice bar = new SensorBarDevice("SENSORBAR2");
		try {
			SensorBarAgent agent = new SensorBarAgent();
			agent.start("SENSORBAR2");
			Remocon remocon = agent.getRemocon();

			remocon.sendAirconLGOn();
			remocon.sendRemoconCommand(new RemoconCommand(model(remocon, "휘센"), "OFF"));
			assertTrue(SensorBarDevice.waitUntil(() -> bar.commands.contains("$5=1,3,2"), 3000));
			// The stored ON code line must be the one just before the OFF line.
			assertEquals("$5=1,3,1", bar.commands.get(bar.commands.indexOf("$5=1,3,2") - 1));

			// LG TV power (NEC 0x20DF10EF) and Samsung TV power (0xE0E040BF)
			remocon.sendRemoconCommand(new RemoconCommand(model(remocon, "LG TV"), "ON/OFF"));
			assertEquals("00100000110111110001000011101111", bits(last(bar, 1), 85));
			remocon.sendRemoconCommand(new RemoconCommand(model(remocon, "삼성 TV"), "TOGGLE"));
			assertEquals("11100000111000000100000010111111", bits(last(bar, 2), 45));

			remocon.sendRawSignal(new int[] { 90, 45, 5, 16, 5, 5, 5 });
			assertArrayEquals(new byte[] { 90, 45, 5, 16, 5, 5, 5 }, last(bar, 3));
			remocon.getCarrierRemocon().setPower(true);
			// The power command gives the fourth frame; its lead high time is 40.
			assertEquals("11110010000011010000001111111100", bits(last(bar, 4), 40));

			try {
				remocon.sendRemoconCommand(new RemoconCommand(model(remocon, "선풍기"), "ON"));
				fail("a model without a known IR code");
			} catch (IOException e) {
				// The rejected command must add no frame.
				assertEquals(4, bar.signals.size());
			}
		} finally {
			bar.close();
		}
	}
}
