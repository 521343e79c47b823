/* STAND-IN for org.OpenNI.PoseDetectionCapability (the Kinect's OpenNI library). */
package org.OpenNI;

public class PoseDetectionCapability {
	private final SkeletonCapability skeletonCap;

	PoseDetectionCapability(SkeletonCapability skeletonCap) {
		this.skeletonCap = skeletonCap;
	}

	/** the stand-in's users take any pose at once: calibration follows as if requested */
	public void startPoseDetection(String pose, int user) throws StatusException {
		skeletonCap.requestSkeletonCalibration(user, true);
	}
}
