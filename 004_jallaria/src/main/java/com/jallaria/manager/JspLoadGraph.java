/*
 * Builds a JspLoadRefiner when constructed and paints one horizontal bar per path, largest count
 * first. The scale and grid are fixed: 800 px stands for the largest count, and bars are 20 px
 * tall. If building the refiner throws, the exception is printed and only the axes and grid
 * appear.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JPanel;

public class JspLoadGraph extends JPanel {
	
	JspLoadRefiner rf = null;
	File  logFile     = null;
public JspLoadGraph() {
	super();
	initialize();
}
public JspLoadGraph(File logFile){
	this.logFile = logFile;
	initialize();
}
private void initialize() {
	this.setSize(1017, 506);
	try{
		// The no-argument refiner holds no counts, so paint draws no bars.
		if(logFile == null){
			rf = new JspLoadRefiner();
		}
		else{
			rf = new JspLoadRefiner(logFile);
		}
	}catch(Exception e){
		e.printStackTrace();
	}

}
public void paint(Graphics g){
	
	g.setColor(Color.BLACK);
	int w = getWidth();
	int h = getHeight();
	g.fillRect(0,0,w,h);

	int x0 = 40;
	int y_up = 20;
	int y0 = 30;
	int	y_bottom = h - y0;
	
	g.setColor(Color.YELLOW);
	g.drawString("count",x0+10,y_bottom+15);
	g.drawString("path",5,y_bottom-15);

		
 	g.setColor(new Color(35,255,50));	
	g.drawLine(x0,y_up,x0,h-y0);
	g.drawLine(x0,h-y0,w-20,h-y0);
	
	g.setColor(new Color(25,140,30));
	int virtual_height = 400;
	int virtual_width = 800;
	
	int grid_up = h-y0-virtual_height;
	
	int _y = grid_up;
	int _x = x0;
	
	g.setColor(new Color(25,140,30));
	for(int i=1;i<=40;i++){
		_x = x0+i*20;
		g.drawLine(_x,y_up,_x,y_bottom);
	}	
	
	// refiner is missing when the log file could not be read
	if(rf == null)
		return;

	// bar graph
	long max = rf.getMaxCount();
	int data_length = rf.getDataLength();
	_x = x0;
	
	FontMetrics fm = g.getFontMetrics();
	
	// Already sorted in descending order, so the top row is the path with the largest count.
	JspLoadData[] list = rf.getSortedJspLoadDatas();
	_y = y_up;
	for(int i=0;i<data_length;i++){
		g.setColor(new Color(25,100,30));

		JspLoadData data = list[i];
		String jsp = data.getPath();
		long    c     = data.getCount();
		
		int mvw = getMyVirtualLength(virtual_width,max,c);
		g.fillRect(x0,_y,mvw,20);		
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(x0,_y,mvw,20);

		g.setColor(Color.WHITE);
		int key_sp = 20;
		g.drawString(jsp,x0+key_sp,_y+15);
		int sw = fm.stringWidth(jsp);
		// When the path text is wider than the bar, the count goes after the text; otherwise it
		// goes 5 px past the bar's end.
		if(x0+sw > x0+mvw){
			g.drawString(String.valueOf(c),x0+key_sp+sw+10,_y+15);
		}
		else{
			g.drawString(String.valueOf(c),x0+mvw+5,_y+15);
		}
		_y+=20;
		
	}	
	
	g.setColor(Color.WHITE);
			
}
/**
 * Truncating scale against the largest count, e.g. 3 × 800 / 7 = 342 px.
 */
int getMyVirtualLength(int virtualHeight,long maxCount,long myCount){
	int h = (int)(myCount*virtualHeight/maxCount);
	return h;
}
}
