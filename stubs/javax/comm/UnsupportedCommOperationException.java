/* Stand-in for javax.comm (Java Communications API, served by no registry): the port refused a setting. */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
