/*
 * Stand-in for javax.comm (Java Communications API, served by no registry): a serial port on a
 * device file (see CommPort for how the name maps to it); line settings are applied with stty.
 */
package javax.comm;

public class SerialPort extends CommPort {
	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;

	private int baudRate = 9600;

	protected SerialPort(String name, String owner) throws NoSuchPortException, PortInUseException {
		super(name, owner);
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		String[] cmd = { "stty", "-F", device.getPath(), String.valueOf(baudRate), "cs" + dataBits,
				stopBits == STOPBITS_1 ? "-cstopb" : "cstopb", parity == PARITY_NONE ? "-parenb" : "parenb",
				parity == PARITY_ODD ? "parodd" : "-parodd", "raw", "-echo" };
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String msg = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0) {
				throw new UnsupportedCommOperationException(msg.trim());
			}
		} catch (java.io.IOException | InterruptedException e) {
			throw new UnsupportedCommOperationException(e.toString());
		}
		this.baudRate = baudRate;
	}

	public int getBaudRate() {
		return baudRate;
	}

	/* Modem lines: a file descriptor gives Java no way to read them, and a pseudo-terminal has none. */
	public boolean isCD() {
		return false;
	}

	public boolean isCTS() {
		return false;
	}

	public boolean isDSR() {
		return false;
	}

	public boolean isRI() {
		return false;
	}
}
