/*
 * Starts calibration for each user that OpenNI reports as new. The tracker is notified first. Then
 * either pose detection for the tracker's calibration pose begins, or, when the skeleton
 * capability needs no pose, skeleton calibration is requested at once with true. The
 * calibration-complete handler's failure branch repeats this same choice.
 */
package com.jallaria.kinect.usertracker.OpenNI;

import com.jallaria.kinect.usertracker.UserTracker;

import org.OpenNI.IObservable;
import org.OpenNI.IObserver;
import org.OpenNI.PoseDetectionCapability;
import org.OpenNI.SkeletonCapability;
import org.OpenNI.StatusException;
import org.OpenNI.UserEventArgs;

public class NewUserObserver_UserGen implements IObserver<UserEventArgs>{

	private UserTracker userTracker = null;




	public NewUserObserver_UserGen(UserTracker userTracker) {
		super();
		this.userTracker = userTracker;
	}




	@Override
	public void update(IObservable<UserEventArgs> observable,UserEventArgs args) {
		if (UserTracker.debug == true){
			System.out.println("New user " + args.getId());
		}
		userTracker.onNewUserDetected(args.getId());
		
		SkeletonCapability skeletonCap = userTracker.getSkeletonCapability();
		PoseDetectionCapability poseDetectionCap = userTracker.getPoseDetectionCapability();
		String calibPose = userTracker.getCalibPose();
		
		try
		{
			if(skeletonCap.needPoseForCalibration())
			{
				poseDetectionCap.startPoseDetection(calibPose, args.getId());
			}
			else
			{
				skeletonCap.requestSkeletonCalibration(args.getId(), true);
			}
		}
		catch (StatusException se)
		{
			// An OpenNI failure is only printed, which leaves the user detected but not calibrated
			// by this handler.
			se.printStackTrace();
		}
	}
}
