/*
 * Handles an OpenNI user-exit event for the UserTracker given at construction. It reads the user
 * id from the event, logs it when UserTracker.debug is set, and passes it to the tracker's
 * onUserExit.
 */
package com.jallaria.kinect.usertracker.OpenNI;

import com.jallaria.kinect.test.user3d.Skeleton3D;
import com.jallaria.kinect.usertracker.UserTracker;

import org.OpenNI.IObservable;
import org.OpenNI.IObserver;
import org.OpenNI.UserEventArgs;

public class ExitUserObserver implements IObserver<UserEventArgs> {

	private UserTracker userTracker = null;



	public ExitUserObserver(UserTracker userTracker) {
		super();
		this.userTracker = userTracker;
	}


	

	@Override
	public void update(IObservable<UserEventArgs> observable, UserEventArgs args) {
		int userID = args.getId();
		if (UserTracker.debug == true){
			System.out.println("Exit of user " + userID);
		}
		
		userTracker.onUserExit(userID);
		Skeleton3D skel = null;
		
		if (skel == null) return;
		
		
		skel.setVisibility(false);
	}
}
