/*
 * Horizontal bar graph of 576 by 254 pixels that shows response times in milliseconds from the
 * given DataRefiner, with bar-name rendering turned off.
 */
package com.jallaria.manager;

import java.awt.Graphics;

public class PathResponseMonitorPanel extends HBarGraph {

	public PathResponseMonitorPanel(String graphTitle, DataRefiner rf) {
		super(graphTitle, rf);
		initialize();
	}

	private void initialize() {
		this.setSize(576, 254);
		this.setXAxisName("response time milliseconds");
		this.setBarNameRenderingMode(false);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
}
