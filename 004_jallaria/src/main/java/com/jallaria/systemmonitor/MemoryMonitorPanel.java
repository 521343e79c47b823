/*
 * Draws a bar chart of JVM memory. A background thread asks the MemoryDataFactory for a sample
 * once a second, appends it to a list capped at 120 entries and repaints. paint scales every bar
 * against the newest sample. The factory defaults to this JVM's Runtime and can be replaced;
 * startWatchdog and stopWatchdog start and interrupt that thread.
 */
package com.jallaria.systemmonitor;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * draws the used and total memory of a JVM over time. Its watchdog thread (run) takes a sample
 * every second from the MemoryDataFactory, by default this JVM's Runtime.
 */
public class MemoryMonitorPanel extends JPanel implements Runnable {
	private static final long serialVersionUID = 1L;

	private MemoryDataFactory factory = new MemoryDataFactory() {
		public MemoryData getMemoryData() {
			Runtime rt = Runtime.getRuntime();
			return new MemoryData(rt.totalMemory(), rt.maxMemory(), rt.freeMemory());
		}
	};
	private Vector samples = new Vector();
	private int maxSamples = 120;
	private Thread watchdog = null;

	public MemoryMonitorPanel() {
		setBackground(Color.BLACK);
	}

	public void setMemoryDataFactory(MemoryDataFactory factory) {
		this.factory = factory;
	}

	public synchronized void startWatchdog() {
		if (watchdog != null) return;
		watchdog = new Thread(this, "MemoryMonitorPanel");
		watchdog.setDaemon(true);
		watchdog.start();
	}

	public synchronized void stopWatchdog() {
		if (watchdog != null) watchdog.interrupt();
		watchdog = null;
	}

	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				samples.addElement(factory.getMemoryData());
				// Dropping the oldest sample keeps at most maxSamples bars; the 121st sample
				// pushes out the first.
				if (samples.size() > maxSamples) samples.removeElementAt(0);
				repaint();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
		} catch (Exception e) {
			// Any other exception, such as a failing factory, ends the sampling loop after
			// printing the trace.
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		int w = getWidth();
		int h = getHeight() - 20;
		int size = samples.size();
		if (size == 0) return;
		MemoryData last = (MemoryData) samples.lastElement();
		// When max is not positive, the newest total is used as the full height instead.
		long max = last.getMax() > 0 ? last.getMax() : last.getTotal();
		// Each sample gets w/120 pixels, at least 1; a 600-pixel-wide panel gives 5-pixel bars.
		int step = Math.max(1, w / maxSamples);
		for (int i = 0; i < size; i++) {
			MemoryData d = (MemoryData) samples.elementAt(i);
			int x = i * step;
			// Heights map bytes onto the h pixels below the 20-pixel text strip; with h at 300 and
			// total at half of max, the bar is 150 pixels.
			int th = (int) (h * d.getTotal() / max);
			int uh = (int) (h * d.getUsed() / max);
			g.setColor(Color.DARK_GRAY);
			g.fillRect(x, h - th + 20, step, th);
			g.setColor(Color.GREEN);
			g.fillRect(x, h - uh + 20, step, uh);
		}
		g.setColor(Color.WHITE);
		g.drawString("used " + last.getUsed() / 1024 + "K / total " + last.getTotal() / 1024 + "K / max "
				+ last.getMax() / 1024 + "K", 5, 15);
	}
}
