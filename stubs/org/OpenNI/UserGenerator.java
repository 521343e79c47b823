/* STAND-IN for org.OpenNI.UserGenerator (the Kinect's OpenNI library): user events of the stand-in Sensor. */
package org.OpenNI;

public class UserGenerator {
	final Event<UserEventArgs> newUser = new Event<>(), lostUser = new Event<>(), exitUser = new Event<>(),
			reenterUser = new Event<>();
	final SkeletonCapability skeletonCap = new SkeletonCapability();
	private final PoseDetectionCapability poseCap = new PoseDetectionCapability(skeletonCap);

	public static UserGenerator create(Context context) throws StatusException {
		synchronized (Sensor.class) {	// hears of the users already in view
			UserGenerator g = context.userGen = new UserGenerator();
			for (Integer id : Sensor.joints.keySet()) context.pending.add(() -> g.newUser.fire(new UserEventArgs(id)));
			return g;
		}
	}

	public IObservable<UserEventArgs> getNewUserEvent() {
		return newUser;
	}

	public IObservable<UserEventArgs> getLostUserEvent() {
		return lostUser;
	}

	public IObservable<UserEventArgs> getUserExitEvent() {
		return exitUser;
	}

	public IObservable<UserEventArgs> getUserReenterEvent() {
		return reenterUser;
	}

	public SkeletonCapability getSkeletonCapability() {
		return skeletonCap;
	}

	public PoseDetectionCapability getPoseDetectionCapability() {
		return poseCap;
	}
}
