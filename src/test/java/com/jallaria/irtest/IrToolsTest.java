/*
 * Drives the IR capture and test programs against SensorBarDevice, which opens a named port that
 * the programs reach through system properties, and checks what they read, send and print. The
 * first test opens the capture frame, feeds it an encoded LG TV signal and checks the analysis
 * text. The second test runs several mains in turn with System.out redirected to a buffer, and it
 * waits on that buffer or on the device's recorded commands and signals.
 */
package com.jallaria.irtest;

import static org.junit.Assert.assertTrue;

import com.jallaria.remocon.BinBar_BinBar_String;
import com.jallaria.remocon.IrSignal;
import com.jallaria.remocon.ReadyAircon;
import com.jallaria.remocon.WaveReader;
import com.jallaria.sensorbar.SensorBarDevice;
import com.jallaria.sensorbar.serial.ScanPower;
import com.jallaria.thermometer.SensorBarTemperatureCalc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The IR tools against the device stand-in (IrTestFrame under Xvfb). */
public class IrToolsTest {

	/** LG TV power as the bar's IR receiver sees it: NEC lead, 0x20DF10EF, stop pulse */
	private static int[] lgTvPulses() {
		// Encodes the signal with IrSignal, drops the last byte of its data array, and widens each
		// signed byte to 0..255 with & 0xff.
		byte[] b = new IrSignal(85, 42, 5, 5, 16, new BinBar_BinBar_String("00100000", "00010000")).getDataArray();
		int[] p = new int[b.length - 1];
		for (int i = 0; i < p.length; i++) {
			p[i] = b[i] & 0xff;
		}
		return p;
	}

	@Test(timeout = 30000)
	public void frameCapturesAndAnalyzes() throws Exception {
		// left open until the JVM ends: IrTestPanel's reader would spin on a vanished port
		SensorBarDevice bar = new SensorBarDevice("IRCAPTURE");
		{
			// The frame's panel reads the port named by this property, so it has to be set before
			// the frame is built.
			System.setProperty("irtest.port", "IRCAPTURE");
			IrTestFrame[] frame = new IrTestFrame[1];
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new IrTestFrame();
				frame[0].setVisible(true);
			});
			IrTestPanel panel = (IrTestPanel) frame[0].getContentPane().getComponent(0);
			int[] pulses = lgTvPulses();
			bar.receiveIr(pulses);
			// Waits up to three seconds for the panel's captured list to reach the size expected
			// for this pulse count, so that the analysis runs on the whole capture.
			assertTrue(SensorBarDevice.waitUntil(() -> panel.m.size() == 2 + 2 * pulses.length, 3000));
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Component c : panel.getComponents()) {
					if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals("analyze")) {
						((AbstractButton) c).doClick();
					}
				}
			});
			JTextArea ta = (JTextArea) ((javax.swing.JScrollPane) Arrays.stream(panel.getComponents())
					.filter(c -> c instanceof javax.swing.JScrollPane).findFirst().get()).getViewport().getView();
			assertTrue(ta.getText(), ta.getText().startsWith("lead=85,42 20 df 10 ef  stopBid=5"));
			assertTrue(ta.getText().contains("{(byte)0x20,(byte)0xdf,(byte)0x10,(byte)0xef}"));
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	/**
	 * Runs a program's main by reflection on a daemon thread, for mains that keep reading and
	 * never return. As a daemon, the thread does not keep the JVM alive, and any exception it
	 * meets is only printed.
	 */
	private static void daemon(String name, String[] main) {
		Thread t = new Thread(() -> {
			try {
				Class.forName(name).getMethod("main", String[].class).invoke(null, (Object) main);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Test(timeout = 30000)
	public void mainsRunAgainstTheStandIn() throws Exception {
		SensorBarDevice bar = new SensorBarDevice("SENSORBAR-MAIN");
		SensorBarDevice wave = new SensorBarDevice("WAVE");
		SensorBarDevice hex = new SensorBarDevice("IRHEX");
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// With autoflush, each println reaches the buffer at once, which the waits below poll.
		System.setOut(new PrintStream(buf, true));
		try {
			System.setProperty("sensorbar.port", "SENSORBAR-MAIN");
			ReadyAircon.main(new String[0]);
			assertTrue(SensorBarDevice.waitUntil(() -> bar.commands.contains("$5=1,3,1"), 3000));
			// ScanPower reaches the same device as ReadyAircon through another port name, mapped
			// onto that device's port path.
			System.setProperty("javax.comm.SENSORBAR-SCAN", bar.port.getPath());
			System.setProperty("sensorbar.port", "SENSORBAR-SCAN");
			ScanPower.main(new String[0]); // sends LG TV power
			assertTrue(bar.signals.size() == 1 && bar.signals.get(0).length == 69);

			System.setProperty("sensorbar.port", "WAVE");
			daemon(WaveReader.class.getName(), new String[0]);
			System.setProperty("irtest.port", "IRHEX");
			daemon(IrTest.class.getName(), new String[0]);
			// Gives both readers time to open their ports before any signal is sent.
			Thread.sleep(500);
			// one program at a time: their prints run together in the one System.out
			wave.receiveIr(new int[] { 85, 42, 6, 16, 5, 5 });
			assertTrue(buf.toString(), SensorBarDevice.waitUntil(() -> buf.toString().contains("255,85,42,5,15,5,5,"), 3000));
			hex.receiveIr(new int[] { 85, 42 });
			assertTrue(buf.toString(), SensorBarDevice.waitUntil(() -> buf.toString().contains("1 ff 0 55 1 2a "), 3000));
			SensorBarTemperatureCalc.main(new String[0]);
			assertTrue(buf.toString(), buf.toString().contains("t = 33.44"));
		} finally {
			System.setOut(old);
			bar.close();
			wave.close();
			hex.close();
		}
	}
}
