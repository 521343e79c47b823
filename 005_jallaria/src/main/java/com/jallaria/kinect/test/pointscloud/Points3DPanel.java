package com.jallaria.kinect.test.pointscloud;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** shows the points of a PointsShape in perspective, as the depth camera sees them; nearer is brighter */
public class Points3DPanel extends JPanel {

	protected static final long serialVersionUID = 1L;
	private static final int W = 640, H = 480;
	private static final float F = W / DepthReader.XZ;	// focal length in pixels

	private PointsShape ptsShape;

	public Points3DPanel(PointsShape ptsShape) {
		this.ptsShape = ptsShape;
		setPreferredSize(new Dimension(W, H));
		setBackground(Color.BLACK);
		ptsShape.setView(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		float[] c = ptsShape.getCoords();
		for (int i = 0; i + 2 < c.length; i += 3) {
			int grey = Math.min(255, Math.max(40, 255 - (int) (c[i + 2] / 20)));
			g.setColor(new Color(grey, grey, grey));
			g.fillRect(W / 2 + (int) (c[i] * F / c[i + 2]), H / 2 - (int) (c[i + 1] * F / c[i + 2]), 2, 2);
		}
	}
}
