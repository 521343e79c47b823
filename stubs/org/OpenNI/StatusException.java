/* STAND-IN for org.OpenNI.StatusException (the Kinect's OpenNI library). */
package org.OpenNI;

public class StatusException extends Exception {
	private static final long serialVersionUID = 1L;

	public StatusException(String message) {
		super(message);
	}
}
