/*
 * Draws a 24-hour step chart of connection counts on a black panel. The data comes either from a
 * log file for one date or, when no file is given, from EventRefiner's randomly generated sample.
 * paint draws the axes and grid, asks the refiner for x and y pixel arrays, and then circles the
 * highest point. getYPoints must run before the max getters, because it is what sets the index
 * they read.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JPanel;

public class DayGraph extends JPanel {
	EventRefiner rf = null;
	File logFile = null;
	int year, month, day;
	
	public DayGraph(){
		super();
		initialize();
	}

	public DayGraph(int year, int month, int day, File logFile){
		super();
		this.year = year;
		this.month = month;
		this.day = day;
		this.logFile = logFile;
		initialize();
	}
	private void initialize() {
		this.setSize(1017, 506);
		try {
			// A null logFile, as with the no-argument constructor, selects the sample data. If
			// reading the file throws, rf stays null and paint draws only the empty grid.
			if(logFile == null){
				rf = new EventRefiner();
			} else
				rf = new EventRefiner(year, month, day, logFile);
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
		g.drawString("hr", x0+10, y_bottom+15);
		g.drawString("count", 5, y_bottom - 15);
		
		// draw x-axis and y-axis
		g.setColor(new Color(35, 255, 50));
		g.drawLine(x0, y_up, x0, h - y0);
		g.drawLine(x0,h - y0, w - 20, h - y0);
		g.setColor(new Color(25,140,30));
		
		//draw horizontal grid
		int grid_up = h - y0 - 400;
		int _y = grid_up;
		
		for(int i=0; i<21; i++){
			g.drawLine(x0, _y, x0+960, _y);
			if( i%2 == 0) g.drawString(String.valueOf(20-i), x0-15, _y+5);
			_y += 20;
		}
		
		// draw vertical grid
		int _x = x0;
		for(int i=0; i<49; i++){
			g.drawLine(_x, y_up, _x, y_bottom);
			if( i%2 == 0) g.drawString(String.valueOf(i/2), _x-5, y_bottom+15);
			_x += 20;
		}
		
		if(rf == null) return;
		int x_points[] = rf.getXPointsForWidth(x0, 600);
		int y_points[] = rf.getYPoints(y_bottom, 20);
		
		g.setColor(Color.YELLOW);
		for(int i=0; i<x_points.length; i++){
			int x = x_points[i];
			int y = y_points[i];
			
			// draw vertial line
			if(i == 0){
				g.drawLine(x, y, x, y_bottom);
			} else if(y<y_points[i-1]){
				g.drawLine(x, y, x, y_points[i-1]);
			} else 
				g.drawLine(x, y, x, y_points[i-1]);
			
			if(i>0)
				g.drawLine(x_points[i-1], y_points[i-1], x, y_points[i-1] );
			
		}
		
		g.setColor(Color.WHITE);
		int maxX = rf.getMaxXPoint();
		int maxY = rf.getMaxYPoint();
		g.drawOval(maxX-20, maxY-20, 40, 40);	
		int max = rf.getMaxCount();
		g.drawString(max+" max connection", maxX, maxY-25);
		String date = rf.getMaxDateString();
		g.drawString(date, maxX, maxY - 40);
	}
}
