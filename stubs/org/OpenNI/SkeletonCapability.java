/* STAND-IN for org.OpenNI.SkeletonCapability (the Kinect's OpenNI library): calibrates and tracks the Sensor's users. */
package org.OpenNI;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SkeletonCapability {
	final Event<CalibrationProgressEventArgs> calibrationComplete = new Event<>();
	final Set<Integer> requested = ConcurrentHashMap.newKeySet();
	private final Set<Integer> tracked = ConcurrentHashMap.newKeySet();

	public IObservable<CalibrationProgressEventArgs> getCalibrationCompleteEvent() {
		return calibrationComplete;
	}

	/** the stand-in calibrates without a pose */
	public boolean needPoseForCalibration() {
		return false;
	}

	public String getSkeletonCalibrationPose() throws StatusException {
		return "Psi";
	}

	public void requestSkeletonCalibration(int user, boolean force) throws StatusException {
		requested.add(user);
	}

	public void startTracking(int user) throws StatusException {
		tracked.add(user);
	}

	/** the joint as the Sensor last set it; confidence 0 for an untracked user or an unset joint */
	public SkeletonJointPosition getSkeletonJointPosition(int user, SkeletonJoint joint) throws StatusException {
		synchronized (Sensor.class) {
			Map<SkeletonJoint, SkeletonJointPosition> js = Sensor.joints.get(user);
			SkeletonJointPosition p = tracked.contains(user) && js != null ? js.get(joint) : null;
			return p != null ? p : new SkeletonJointPosition(new Point3D(0, 0, 0), 0);
		}
	}
}
