/*
 * Stand-in for javax.comm (Java Communications API, served by no registry): the parallel-port type
 * and the members 021's SerialPortAgent reads. This stand-in maps every port to a serial device
 * file, so no ParallelPort is ever opened here.
 */
package javax.comm;

public abstract class ParallelPort extends CommPort {
	public static final int LPT_MODE_ANY = 0;
	public static final int LPT_MODE_SPP = 1;
	public static final int LPT_MODE_PS2 = 2;
	public static final int LPT_MODE_EPP = 3;
	public static final int LPT_MODE_ECP = 4;
	public static final int LPT_MODE_NIBBLE = 5;

	protected ParallelPort(String name, String owner) throws NoSuchPortException, PortInUseException {
		super(name, owner);
	}

	public abstract int getMode();

	public abstract boolean isPaperOut();

	public abstract boolean isPrinterBusy();

	public abstract boolean isPrinterError();

	public abstract boolean isPrinterSelected();

	public abstract boolean isPrinterTimedOut();
}
