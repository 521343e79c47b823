/*
 * Opens a fixed-size window that draws depth data as a 3D point cloud, alongside a VisualDialog
 * created and shown first. A single PointsShape is shared: DepthReader receives it together with
 * this frame, and Points3DPanel draws it in the window centre. Closing the window calls the
 * reader's closeDown.
 */
package com.jallaria.nui.test;

import com.jallaria.cortex.VisualDialog;
import com.jallaria.kinect.test.pointscloud.DepthReader;
import com.jallaria.kinect.test.pointscloud.Points3DPanel;
import com.jallaria.kinect.test.pointscloud.PointsShape;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** a sample of depth to points cloud
 */
public class PointsCloudApp extends JFrame  {

	private DepthReader depthReader;
	private VisualDialog vd = null;
	
	public PointsCloudApp(String[] args) {
		super("Points Cloud");
			
		vd = new VisualDialog(this, false);
		vd.setVisible(true);

		Container c = getContentPane();
		c.setLayout(new BorderLayout());

		PointsShape ptsShape = new PointsShape();

		// The reader and the panel are built with the same shape object, not with separate copies.
		depthReader = new DepthReader(this, ptsShape);
		Points3DPanel panel3d = new Points3DPanel(ptsShape);

		c.add(panel3d, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				depthReader.closeDown();
			}
		});

		// pack sizes the frame from the panel before resizing is turned off. Then the null
		// argument centres the frame on screen before it is shown.
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public VisualDialog getVisualDialog(){
		return vd;
	}
	
	
	
	public static void main(String[] args) {
		
		
		new PointsCloudApp(args);
		
		
		
	}
}
