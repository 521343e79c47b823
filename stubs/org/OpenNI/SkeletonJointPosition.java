/* STAND-IN for org.OpenNI.SkeletonJointPosition (the Kinect's OpenNI library). */
package org.OpenNI;

public class SkeletonJointPosition {
	private final Point3D position;
	private final float confidence;

	SkeletonJointPosition(Point3D position, float confidence) {
		this.position = position;
		this.confidence = confidence;
	}

	public Point3D getPosition() {
		return position;
	}

	public float getConfidence() {
		return confidence;
	}
}
