/*
 * Draws a line chart of the randomly generated sample from EventRefiner on an AWT panel. The grid
 * is labelled 0 to 10 for count and 0 to 60 along the x-axis. paint redraws the background and
 * grid each time, then joins all of the refiner's points with one polyline.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

public class Graph extends Panel {
	EventRefiner rf = null;
	
	public Graph(){
		super();
		initialize();
	}

	private void initialize() {
		this.setSize(678, 293);
		try {
			rf = new EventRefiner();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	public void paint(Graphics g){
		g.setColor(Color.BLACK);
		int w = this.getWidth();
		int h = this.getHeight();
		g.fillRect(0, 0, w, h);
		
		int x0 = 40;
		int y_up = 20;
		int y0 = 30;
		int y_bottom = h - y0;
		g.setColor(Color.YELLOW);
		g.drawString("sec", x0+10, y_bottom+15);
		g.drawString("count", 5, y_bottom -15);
		
		// draw x-axis and y-axis
		g.setColor(new Color(35, 255, 50));
		g.drawLine(x0, y_up, x0, h - y0);
		g.drawLine(x0,h - y0, w - 20, h - y0);
		g.setColor(new Color(25,200,30));
		
		//draw horizontal grid
		int grid_up = h - y0 - 200;
		int _y = grid_up;
		
		for(int i=0; i<11; i++){
			g.drawLine(x0, _y, w-20, _y);
			if( i%2 == 0) g.drawString(String.valueOf(10-i), x0-15, _y+5);
			_y += 20;
		}
		
		// draw vertical grid
		int _x = x0;
		for(int i=0; i<31; i++){
			g.drawLine(_x, y_up, _x, y_bottom);
			if( i%2 == 0) g.drawString(String.valueOf(i*2), _x-5, y_bottom+15);
			_x += 20;
		}
		
		// The x values are fixed by the first call, so resizing the panel does not rescale them,
		// while y values are recomputed from the current height.
		int x_points[] = rf.getXPointsForWidth(x0, 600);
		int y_points[] = rf.getYPoints(y_bottom, 20);
		
		g.setColor(Color.YELLOW);
		g.drawPolyline(x_points, y_points, rf.getSize());
	}
}
