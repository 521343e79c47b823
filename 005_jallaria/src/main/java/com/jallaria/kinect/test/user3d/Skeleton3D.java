package com.jallaria.kinect.test.user3d;

/** a user's skeleton in the 3D view; hidden while the user is out of sight */
public class Skeleton3D {

	private boolean visible = true;

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}
}
