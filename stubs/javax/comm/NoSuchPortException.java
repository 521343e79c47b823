/* Stand-in for javax.comm (Java Communications API, served by no registry): no port by that name. */
package javax.comm;

public class NoSuchPortException extends Exception {
	public NoSuchPortException(String message) {
		super(message);
	}
}
