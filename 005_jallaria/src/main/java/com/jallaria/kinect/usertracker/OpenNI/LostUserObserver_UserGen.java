/*
 * Handles an OpenNI lost-user event. It removes that user's joint map from the tracker's shared
 * joints table, logs the id when debugging is on, and then calls the tracker's onUserLost.
 */
package com.jallaria.kinect.usertracker.OpenNI;

import com.jallaria.kinect.usertracker.UserTracker;

import java.util.HashMap;

import org.OpenNI.IObservable;
import org.OpenNI.IObserver;
import org.OpenNI.SkeletonJoint;
import org.OpenNI.SkeletonJointPosition;
import org.OpenNI.UserEventArgs;

public class LostUserObserver_UserGen implements IObserver<UserEventArgs> {

	private UserTracker userTracker = null;
	

	public LostUserObserver_UserGen(UserTracker userTracker) {
		super();
		this.userTracker = userTracker;
	}


	@Override
	public void update(IObservable<UserEventArgs> observable, UserEventArgs args) {
		HashMap<Integer,HashMap<SkeletonJoint,SkeletonJointPosition>> joints = userTracker.getJoints();
		// The int id is boxed to Integer, so it matches keys stored as Integer. An id with no
		// entry leaves the table unchanged.
		joints.remove(args.getId());
		
		if (UserTracker.debug == true){
			System.out.println("Lost user " + args.getId());
		}
		userTracker.onUserLost(args.getId());
	}
}
