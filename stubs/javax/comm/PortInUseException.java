/* Stand-in for javax.comm (Java Communications API, served by no registry): the port is already open. */
package javax.comm;

public class PortInUseException extends Exception {
	public String currentOwner;

	public PortInUseException(String currentOwner) {
		super("port in use by " + currentOwner);
		this.currentOwner = currentOwner;
	}
}
