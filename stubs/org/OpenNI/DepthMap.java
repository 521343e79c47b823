/* STAND-IN for org.OpenNI.DepthMap (the Kinect's OpenNI library): one depth frame, depth in mm, 0 = none. */
package org.OpenNI;

public class DepthMap {
	private final int xRes, yRes;
	private final short[] data;

	DepthMap(int xRes, int yRes, short[] data) {
		this.xRes = xRes;
		this.yRes = yRes;
		this.data = data;
	}

	public int getXRes() {
		return xRes;
	}

	public int getYRes() {
		return yRes;
	}

	public short readPixel(int x, int y) {
		return data[y * xRes + x];
	}
}
