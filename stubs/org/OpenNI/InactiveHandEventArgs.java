/* STAND-IN for org.OpenNI.InactiveHandEventArgs (the Kinect's OpenNI library). */
package org.OpenNI;

public class InactiveHandEventArgs {
	private final int id;

	InactiveHandEventArgs(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
