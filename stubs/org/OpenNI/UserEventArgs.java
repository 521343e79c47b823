/* STAND-IN for org.OpenNI.UserEventArgs (the Kinect's OpenNI library). */
package org.OpenNI;

public class UserEventArgs {
	private final int id;

	UserEventArgs(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
