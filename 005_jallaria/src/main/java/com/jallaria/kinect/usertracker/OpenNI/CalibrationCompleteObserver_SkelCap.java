/*
 * Reacts to the end of skeleton calibration for one user. On success it starts skeleton tracking
 * and adds an empty joint map for that user to the UserTracker's shared joints table. On any
 * failure other than a manual abort, it restarts the same pose-or-calibration route a new user
 * goes through. The capabilities, the calibration pose name and the joints table all come from the
 * tracker given to the constructor.
 */
package com.jallaria.kinect.usertracker.OpenNI;

import com.jallaria.kinect.usertracker.UserTracker;

import java.util.HashMap;

import org.OpenNI.CalibrationProgressEventArgs;
import org.OpenNI.CalibrationProgressStatus;
import org.OpenNI.IObservable;
import org.OpenNI.IObserver;
import org.OpenNI.PoseDetectionCapability;
import org.OpenNI.SkeletonCapability;
import org.OpenNI.SkeletonJoint;
import org.OpenNI.SkeletonJointPosition;
import org.OpenNI.StatusException;

public class CalibrationCompleteObserver_SkelCap implements IObserver<CalibrationProgressEventArgs>{

	private UserTracker userTracker = null;
	
	
	
	public CalibrationCompleteObserver_SkelCap(UserTracker userTracker) {
		super();
		this.userTracker = userTracker;
	}




	@Override
	public void update(
			IObservable<CalibrationProgressEventArgs> observable,
			CalibrationProgressEventArgs args) {
		
		if (UserTracker.debug == true){
			System.out.println("Calibraion complete: " + args.getStatus());
		}

		HashMap<Integer,HashMap<SkeletonJoint,SkeletonJointPosition>> joints = userTracker.getJoints();
		SkeletonCapability skeletonCap = userTracker.getSkeletonCapability();
		PoseDetectionCapability poseDetectionCap = userTracker.getPoseDetectionCapability();
		String calibPose = userTracker.getCalibPose();
		
		try
		{
			if (args.getStatus() == CalibrationProgressStatus.OK)
			{
				// Calibration succeeded
				if (UserTracker.debug == true){
					System.out.println("starting tracking " + args.getUser());
				}
				
				skeletonCap.startTracking(args.getUser());
				// The map is keyed by user id so that a lost-user event can remove the same entry;
				// put replaces any map left from an earlier calibration of that id.
				joints.put(new Integer(args.getUser()), new HashMap<SkeletonJoint,SkeletonJointPosition>());
			}
			else if (args.getStatus() != CalibrationProgressStatus.MANUAL_ABORT)
			{
				// Calibration failed
				if(skeletonCap.needPoseForCalibration())
				{
					// When the capability needs a pose, the retry waits for the calibration pose
					// again; otherwise calibration is requested straight away.
					poseDetectionCap.startPoseDetection(calibPose, args.getUser());
				}
				else
				{
					skeletonCap.requestSkeletonCalibration(args.getUser(), true);
				}
			}
		}
		catch (StatusException se)
		{
			// A failed OpenNI call is only printed, and this handler does not retry it.
			se.printStackTrace();
		}
	}

}
