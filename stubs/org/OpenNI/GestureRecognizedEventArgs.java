/* STAND-IN for org.OpenNI.GestureRecognizedEventArgs (the Kinect's OpenNI library). */
package org.OpenNI;

public class GestureRecognizedEventArgs {
	private final Point3D endPosition;

	GestureRecognizedEventArgs(Point3D endPosition) {
		this.endPosition = endPosition;
	}

	public Point3D getEndPosition() {
		return endPosition;
	}
}
