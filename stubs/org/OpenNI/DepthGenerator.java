/* STAND-IN for org.OpenNI.DepthGenerator (the Kinect's OpenNI library): depth frames of the stand-in Sensor. */
package org.OpenNI;

public class DepthGenerator {
	public static DepthGenerator create(Context context) throws StatusException {
		return new DepthGenerator();
	}

	/** the Sensor's latest depth frame */
	public DepthMap getDepthMap() {
		return Sensor.depth;
	}
}
