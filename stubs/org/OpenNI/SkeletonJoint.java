/* STAND-IN for org.OpenNI.SkeletonJoint (the Kinect's OpenNI library): the joints NITE tracks. */
package org.OpenNI;

public enum SkeletonJoint {
	HEAD, NECK, TORSO, LEFT_SHOULDER, LEFT_ELBOW, LEFT_HAND, RIGHT_SHOULDER, RIGHT_ELBOW, RIGHT_HAND,
	LEFT_HIP, LEFT_KNEE, LEFT_FOOT, RIGHT_HIP, RIGHT_KNEE, RIGHT_FOOT
}
