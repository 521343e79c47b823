/*
 * Reads depth frames from OpenNI on its own thread and turns each one into a grey preview image
 * and a sparse cloud of points in millimetres. The points go to the PointsShape and the image to
 * the app's visual dialog. The constructor starts generation and then the thread; if setup throws,
 * no thread starts. closeDown stops the loop after the current frame, and the context is released
 * after that.
 */
package com.jallaria.kinect.test.pointscloud;

import com.jallaria.nui.test.PointsCloudApp;

import java.awt.image.BufferedImage;

import org.OpenNI.Context;
import org.OpenNI.DepthGenerator;
import org.OpenNI.DepthMap;

/** reads the Kinect's depth frames into a PointsShape and shows each frame in the app's VisualDialog */
public class DepthReader implements Runnable {

	/** 2 tan(fov/2) of the Kinect's depth camera, 57 x 43 degrees */
	static final float XZ = 1.0863f, YZ = 0.7880f;

	private PointsCloudApp app;
	private PointsShape ptsShape;
	private Context context;
	private DepthGenerator depthGen;
	private volatile boolean running = true;

	public DepthReader(PointsCloudApp app, PointsShape ptsShape) {
		this.app = app;
		this.ptsShape = ptsShape;
		try {
			context = new Context();
			depthGen = DepthGenerator.create(context);
			context.startGeneratingAll();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new Thread(this, "DepthReader").start();
	}

	public void run() {
		try {
			while (running) {
				context.waitAnyUpdateAll();
				DepthMap map = depthGen.getDepthMap();
				// Sampling step: a 640-wide frame gives 4, one point per 4x4 block, and any frame
				// under 320 wide gives 1.
				int w = map.getXRes(), h = map.getYRes(), step = Math.max(1, w / 160);
				if (w == 0) continue;
				float[] coords = new float[w * h * 3];
				int n = 0;
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int z = map.readPixel(x, y);
						if (z <= 0) continue;
						// Nearer is brighter: 1000 mm gives 205. Beyond about 5 m the value stays
						// at 1, so a valid pixel never matches the 0 of missing ones.
						image.getRaster().setSample(x, y, 0, Math.max(1, 255 - z / 20));
						if (x % step != 0 || y % step != 0) continue;
						coords[n++] = ((float) x / w - 0.5f) * z * XZ;	// projective to real world, mm
						coords[n++] = (0.5f - (float) y / h) * z * YZ;
						coords[n++] = z;
					}
				}
				ptsShape.updateDepthCoords(java.util.Arrays.copyOf(coords, n));
				app.getVisualDialog().setImage(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.release();
	}

	public void closeDown() {
		running = false;
	}
}
