/*
 * Swing dialog whose center is filled by one TripleGraphPanel; callers pass a SensorBar and index
 * through setSensorBar, which forwards them to the panel, reachable later through getTripleGraph.
 */
package com.jallaria.sensorbar.graph;

import java.awt.Frame;

import org.bellera.sensorbar.SensorBar;

public class TripleGraphDialog extends javax.swing.JDialog {

	/** Creates new form TripleGraphDialog */
	public TripleGraphDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Showing a modal dialog blocks until it closes, so only non-modal dialogs appear here; a
		// modal one stays hidden until the caller shows it.
		setVisible(!modal);
	}

	SensorBar sensorBar;
	
	public void setSensorBar(SensorBar sensorBar, int index) {
		this.sensorBar = sensorBar;
		tripleGraphPanel.setSensorBar(sensorBar, index);
	}
	
	private void initComponents() {
		tripleGraphPanel = new TripleGraphPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(1000, 700));
		getContentPane().add(tripleGraphPanel, java.awt.BorderLayout.CENTER);
		pack();
	}

	public TripleGraphPanel getTripleGraph() {
		return tripleGraphPanel;
	}

	private TripleGraphPanel tripleGraphPanel;
}
