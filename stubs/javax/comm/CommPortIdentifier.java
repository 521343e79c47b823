/*
 * Stand-in for javax.comm (Java Communications API, served by no registry): finds ports by name.
 * The known ports are those named by "javax.comm.NAME" system properties plus the serial device
 * files in /dev (ttyS*, ttyUSB*, ttyACM*); see CommPort for how a name maps to a file.
 */
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration getPortIdentifiers() {
		TreeSet<String> names = new TreeSet<String>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("javax.comm.") && CommPort.deviceOf(key.substring(11)).exists()) {
				names.add(key.substring(11));
			}
		}
		String[] dev = new File("/dev").list();
		for (int i = 0; dev != null && i < dev.length; i++) {
			if (dev[i].matches("tty(S|USB|ACM)\\d+")) {
				names.add(dev[i]);
			}
		}
		Vector<CommPortIdentifier> v = new Vector<CommPortIdentifier>();
		for (String n : names) {
			v.add(new CommPortIdentifier(n));
		}
		return v.elements();
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		if (!CommPort.deviceOf(portName).exists()) {
			throw new NoSuchPortException(portName + " (" + CommPort.deviceOf(portName) + ")");
		}
		return new CommPortIdentifier(portName);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public CommPort open(String appName, int timeout) throws PortInUseException, NoSuchPortException {
		return new SerialPort(name, appName);
	}
}
