/*
 * An empty dialog with absolute positioning (null layout). The two-argument constructor takes a
 * SensorBarAgent and sizes it to 1200 by 800, and redraw() repaints the content pane.
 */
package com.jallaria.sensorbar.gui;

import com.jallaria.sensorbar.SensorBarAgent;

import java.awt.Frame;

import javax.swing.JDialog;

public class GraphDialog extends JDialog {
	
	public GraphDialog() {
		initComponents();
	}

	
	public GraphDialog(Frame parent, SensorBarAgent sensor) {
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
