package com.jallaria.sensorbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test stand-in for the sensor bar device (no device here). A socat pseudo-terminal pair stands for
 * the cable: the program opens one end (the port name is mapped to it by the javax.comm stand-in's
 * "javax.comm.NAME" setting), this class answers on the other end as the bar does:
 * "$3=hex#cs" sets the LED, "$4=1#cs" is answered "$4:0=hex", "$4=2#cs" "$4:1=raw thermistor value",
 * "$0=1#cs" / "$0=0#cs" start / stop monitor lines "$0:1=1,A=a,B=b", "$5=...#FF" are stored IR codes,
 * "$6=" + length byte + pulses + "#FF" raw IR signals (answered "$6:n", or "$Err2$6" if malformed).
 * Brightness lines "$1:n=delta,value,avg" are sent by the test with send(), IR captures with receiveIr().
 */
public class SensorBarDevice implements Runnable {
	public final File port;
	/**
	 * Bodies of accepted lines, without "#" and checksum, in the order received.
	 */
	public final List<String> commands = new CopyOnWriteArrayList<String>();
	/**
	 * Pulses of each well-formed "$6=" signal, in the order received.
	 */
	public final List<byte[]> signals = new CopyOnWriteArrayList<byte[]>();
	/**
	 * Written by the reader thread or the test and read by the other, so these fields are
	 * volatile.
	 */
	public volatile String led = "000";
	public volatile String thermistor = "613.8";
	public volatile int lightA = 500;
	public volatile int lightB = 500;
	private volatile boolean monitor;
	private final Process socat;
	private final File dir;
	private InputStream in;
	private OutputStream out;

	/** makes the cable and maps the port name to the program's end of it */
	public SensorBarDevice(String portName) throws Exception {
		dir = Files.createTempDirectory("sensorbar").toFile();
		port = new File(dir, "bar");
		File dev = new File(dir, "dev");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + dev)
				.redirectErrorStream(true).start();
		// Ends socat even if close() is never reached.
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		// socat makes its links after it starts, so wait up to 5 s for both.
		if (!waitUntil(() -> port.exists() && dev.exists(), 5000)) {
			throw new IOException("socat made no pseudo-terminals (is socat installed?)");
		}
		// Must be set before the agent opens the port. Tests therefore build the device before
		// calling agent.start.
		System.setProperty("javax.comm." + portName, port.getPath());
		out = new FileOutputStream(dev);
		in = new FileInputStream(dev);
		Thread t = new Thread(this, "sensorbar-device");
		// A daemon thread, so a reader blocked on the cable does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Checks the condition at least once, even when ms is 0, then polls every 20 ms until the
	 * deadline.
	 */
	public static boolean waitUntil(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** sends one line from the bar, with its checksum */
	public synchronized void send(String line) throws IOException {
		// The checksum is the XOR of every byte up to and including "#", written as two uppercase
		// hex digits.
		byte[] b = (line + "#").getBytes();
		int x = 0;
		for (byte c : b) {
			x ^= c;
		}
		out.write(b);
		out.write(String.format("%02X\r\n", x & 0xff).getBytes());
		out.flush();
	}

	/** the bar's IR receiver dump of a signal it saw: (level, time) pairs after an idle (1, 255) pair */
	public synchronized void receiveIr(int[] pulses) throws IOException {
		out.write(1);
		out.write(255);
		for (int i = 0; i < pulses.length; i++) {
			// Levels alternate 0, 1, 0, ... after the idle pair. OutputStream.write keeps only the
			// low 8 bits of each time.
			out.write(i % 2);
			out.write(pulses[i]);
		}
		out.flush();
	}

	public void run() {
		try {
			int c;
			while ((c = in.read()) != -1) {
				if (c != '$') {
					continue;
				}
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				line.write(c);
				while ((c = in.read()) != -1 && c != '\n') {
					line.write(c);
					// After "$6=" the payload is binary and may contain '\n' (10), so it is read
					// by length, not by line.
					if (line.size() == 3 && line.toString().equals("$6=")) {
						rawSignal();
						line = null;
						break;
					}
				}
				if (line != null) {
					command(line.toString().trim());
				}
			}
		} catch (IOException e) {
			// the cable is gone
		}
	}

	private void rawSignal() throws IOException {
		// n is the single length byte, so at most 255 pulses.
		int n = in.read();
		byte[] pulses = new byte[n];
		byte[] tail = new byte[5];
		for (int i = 0; i < n + 5; i++) {
			int c = in.read();
			if (i < n) {
				pulses[i] = (byte) c;
			} else {
				tail[i - n] = (byte) c;
			}
		}
		// The tail must be exactly "#FF\r\n"; a raw signal carries the fixed checksum FF.
		if (new String(tail).equals("#FF\r\n")) {
			signals.add(pulses);
			send("$6:" + n);
		} else {
			send("$Err2$6");
		}
	}

	private void command(String s) throws IOException {
		int hash = s.lastIndexOf('#');
		if (hash < 0) {
			return;
		}
		String sum = s.substring(hash + 1);
		int x = 0;
		for (byte c : s.substring(0, hash + 1).getBytes()) {
			x ^= c;
		}
		// "FF" is accepted in place of a computed checksum.
		if (!sum.equals("FF") && !sum.equals(String.format("%02X", x & 0xff))) {
			return; // a bad checksum: the bar ignores the line
		}
		String body = s.substring(0, hash);
		commands.add(body);
		if (body.startsWith("$3=")) {
			led = body.substring(3);
		} else if (body.equals("$4=1")) {
			send("$4:0=" + led);
		} else if (body.equals("$4=2")) {
			send("$4:1=" + thermistor);
		} else if (body.equals("$0=1") && !monitor) {
			monitor = true;
			Thread t = new Thread(() -> {
				try {
					while (monitor) {
						send("$0:1=1,A=" + lightA + ",B=" + lightB);
						Thread.sleep(2);
					}
				} catch (Exception e) {
					// A failed write, such as after close(), stops the monitor.
					monitor = false;
				}
			});
			t.setDaemon(true);
			t.start();
		} else if (body.equals("$0=0")) {
			monitor = false;
		}
	}

	public void close() {
		monitor = false;
		socat.destroy();
		try {
			out.close();
		} catch (IOException e) {
		}
		// The directory can only be deleted once its two links are gone.
		new File(dir, "bar").delete();
		new File(dir, "dev").delete();
		dir.delete();
	}
}
