/*
 * An empty dialog with absolute positioning (null layout). The two-argument constructor sizes it
 * to 1200 by 800, and redraw() repaints the content pane.
 */
package com.jallaria.sensorbar.graph;

import java.awt.Frame;

import javax.swing.JDialog;

import org.bellera.sensorbar.SensorBar;

public class GraphDialog extends JDialog {
	
	public GraphDialog() {
		initComponents();
	}

	
	public GraphDialog(Frame parent, SensorBar sensor) {
		super(parent);
		initComponents();
		
		this.setSize(1200, 800);
	}
	
	
	
	
	public void redraw() {
		getContentPane().repaint();
	}

	private void initComponents() {
		getContentPane().setLayout(null);
	}

}
