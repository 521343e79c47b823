/* STAND-IN for org.OpenNI.CalibrationProgressStatus (the Kinect's OpenNI library). */
package org.OpenNI;

public enum CalibrationProgressStatus {
	OK, TIMEOUT_FAIL, MANUAL_ABORT
}
