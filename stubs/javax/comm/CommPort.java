/*
 * Stand-in for javax.comm (Java Communications API, served by no registry).
 * A port is a device file: the port name NAME maps to the file named by the system property
 * "javax.comm.NAME" (e.g. -Djavax.comm.COM4=/tmp/sensorbar, a socat pseudo-terminal), else to NAME
 * itself when it holds a '/', else to /dev/NAME. Only one open per name at a time.
 */
package javax.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class CommPort {
	static final Map<String, String> OWNERS = new HashMap<String, String>();

	protected String name;
	protected File device;
	private InputStream in;
	private OutputStream out;

	static File deviceOf(String name) {
		String path = System.getProperty("javax.comm." + name);
		if (path == null) {
			path = name.indexOf('/') >= 0 ? name : "/dev/" + name;
		}
		return new File(path);
	}

	protected CommPort(String name, String owner) throws NoSuchPortException, PortInUseException {
		this.name = name;
		this.device = deviceOf(name);
		if (!device.exists()) {
			throw new NoSuchPortException(name + " (" + device + ")");
		}
		synchronized (OWNERS) {
			if (OWNERS.containsKey(name)) {
				throw new PortInUseException(OWNERS.get(name));
			}
			try {
				out = new FileOutputStream(device);
				in = new FileInputStream(device);
			} catch (IOException e) {
				throw new NoSuchPortException(name + ": " + e.getMessage());
			}
			OWNERS.put(name, owner == null ? "" : owner);
		}
	}

	public String getName() {
		return name;
	}

	public InputStream getInputStream() throws IOException {
		return in;
	}

	public OutputStream getOutputStream() throws IOException {
		return out;
	}

	public void close() {
		synchronized (OWNERS) {
			OWNERS.remove(name);
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
