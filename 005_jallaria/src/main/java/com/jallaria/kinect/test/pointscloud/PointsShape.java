package com.jallaria.kinect.test.pointscloud;

import java.awt.Component;

/** the points of a depth frame: x, y, z of each point in mm, shown by a Points3DPanel */
public class PointsShape {

	private float[] coords = new float[0];
	private Component view = null;

	public synchronized void updateDepthCoords(float[] coords) {
		this.coords = coords;
		if (view != null) view.repaint();
	}

	public synchronized float[] getCoords() {
		return coords;
	}

	synchronized void setView(Component view) {
		this.view = view;
	}
}
