/* STAND-IN for org.OpenNI.ActiveHandEventArgs (the Kinect's OpenNI library). */
package org.OpenNI;

public class ActiveHandEventArgs {
	private final int id;
	private final Point3D position;

	ActiveHandEventArgs(int id, Point3D position) {
		this.id = id;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public Point3D getPosition() {
		return position;
	}
}
