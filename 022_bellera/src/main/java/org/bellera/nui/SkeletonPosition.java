/*
 * Stores x, y, z and confidence for each joint of one user in parallel arrays.
 */
package org.bellera.nui;

/**
 * Joint positions of one tracked user; joints are indexed by the Skeleton constants.
 */
public class SkeletonPosition {
	private int userId;
	/**
	 * The arrays are sized RIGHT_FOOT + 1, so joint indices run from 0 to Skeleton.RIGHT_FOOT. Any
	 * other index throws ArrayIndexOutOfBoundsException in the setter and getters.
	 */
	private float[] x = new float[Skeleton.RIGHT_FOOT + 1];
	private float[] y = new float[Skeleton.RIGHT_FOOT + 1];
	private float[] z = new float[Skeleton.RIGHT_FOOT + 1];
	private float[] confidence = new float[Skeleton.RIGHT_FOOT + 1];

	public SkeletonPosition(int userId) {
		this.userId = userId;
	}
	public void setPosition(int joint, float x, float y, float z, float confidence) {
		this.x[joint] = x;
		this.y[joint] = y;
		this.z[joint] = z;
		this.confidence[joint] = confidence;
	}
	public float getX(int joint) {
		return x[joint];
	}
	public float getY(int joint) {
		return y[joint];
	}
	public float getConfidence(int joint) {
		return confidence[joint];
	}
}
