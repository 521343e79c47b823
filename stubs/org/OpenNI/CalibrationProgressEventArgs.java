/* STAND-IN for org.OpenNI.CalibrationProgressEventArgs (the Kinect's OpenNI library). */
package org.OpenNI;

public class CalibrationProgressEventArgs {
	private final int user;
	private final CalibrationProgressStatus status;

	CalibrationProgressEventArgs(int user, CalibrationProgressStatus status) {
		this.user = user;
		this.status = status;
	}

	public int getUser() {
		return user;
	}

	public CalibrationProgressStatus getStatus() {
		return status;
	}
}
