/*
 * Draws a horizontal bar chart on a Swing panel from the data a DataRefiner supplies. Each paint
 * clears the panel and draws the axes and a vertical grid. When a refiner with a positive maximum
 * is present, it then adds a summary bar for max, average and min and one bar per GraphData,
 * stacked downward. Every bar length is scaled by getMyVirtualLength against the refiner's
 * maximum, over getGraphVirtualWidth() pixels (cellWidth × cellCount). The setters only store
 * values, so a change shows on the next repaint.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class HBarGraph extends JPanel {

	/**
	 * Source of min, average, max and the per-bar data; while null, paint stops after the axes and
	 * grid.
	 */
	private DataRefiner rf = null;
	private int graphLeftSpace  = 40;
	private int graphRightSpace = 20;
	private int graphBottomSpace = 30;
	/**
	 * Top margin; data bars start at this y, below the summary bar drawn at masterBarUpSpace.
	 */
	private int graphUpSpace    = 60;
	private int barWidth        = 20;
	private int cellWidth       = 40;
	/**
	 * Top y of the summary bar; its value labels sit 5 px above it, at y 30 with the default.
	 */
	private int masterBarUpSpace = 35; 


	private String xAxisName = null;
	private String yAxisName = null;


	private Color xAxisNameColor = Color.YELLOW;
	private Color yAxisNameColor = Color.YELLOW;
	private Color xAxisColor = new Color(35,255,50);
	private Color yAxisColor = new Color(35,255,50);
	private Color vGridColor = new Color(35,255,50);
	private Color barOutlineColor = Color.WHITE;
	private Color barColor = new Color(35,255,50);
	private Color barValueColor = Color.WHITE;

	private Color masterMaxBarColor = Color.RED;
	private Color masterAverageBarColor = Color.YELLOW;
	private Color masterMinBarColor = Color.BLUE;

	private String graphTitle = null;
	/**
	 * When false, bar names are not drawn, but value labels are still placed using each name's
	 * pixel width.
	 */
	private boolean barNameRenderingMode = true;
	/**
	 * Number of grid cells; together with cellWidth it sets the pixel width that stands for the
	 * maximum value.
	 */
	private int cellCount = 10;
	
public HBarGraph() {
	super();
	initialize();
}

public HBarGraph(String graphTitle,DataRefiner rf){
	this.graphTitle = graphTitle;
	this.rf         = rf;
	initialize();
}

public int getGraphUpSpace(){

	return graphUpSpace;
}
public int getGraphBottomY(){

	return getHeight()-graphBottomSpace;
}
public void setCellCount(int cellCount){
	this.cellCount = cellCount;
}
public int getCellCount(){

	return cellCount;
}
public void setBarNameRenderingMode(boolean mode){

	barNameRenderingMode = mode;
}
public void setMasterMaxBarColor(Color c){

	masterMaxBarColor = c;
}
public void setMasterAverageBarColor(Color c){

	masterAverageBarColor = c;
}
public void setMasterMinBarColor(Color c){

	masterMinBarColor = c;
}
public void setBarWidth(int barWidth){
	this.barWidth = barWidth;
}
public void setCellWidth(int cellWidth){
	this.cellWidth = cellWidth;
}
public void setBarValueColor(Color barValueColor){
	this.barValueColor = barValueColor;
}
public void setBarColor(Color barColor){
	this.barColor = barColor;
}
public void setBarOutlineColor(Color barOutlineColor){
	this.barOutlineColor = barOutlineColor;
}
public void setXAxisNameColor(Color xAxisNameColor){
	this.xAxisNameColor = xAxisNameColor;
}
public void setYAxisNameColor(Color yAxisNameColor){
	this.yAxisNameColor = yAxisNameColor;
}
public void setVGridColor(Color vGridColor){
	this.vGridColor = vGridColor;
}
public void setGraphLeftSpace(int graphLeftSpace){
	this.graphLeftSpace = graphLeftSpace;
}
public void setGraphRightSpace(int graphRightSpace){
	this.graphRightSpace = graphRightSpace;
}
public void setGraphBottomSpace(int graphBottomSpace){
	this.graphBottomSpace = graphBottomSpace;
}
public void setGraphUpSpace(int graphUpSpace){
	this.graphUpSpace = graphUpSpace;
}
public void setXAxisName(String xAxisName){
	this.xAxisName = xAxisName;
}
public void setYAxisName(String yAxisName){
	this.yAxisName = yAxisName;
}
public void setXAxisColor(Color xAxisColor){
	this.xAxisColor = xAxisColor;
}
public void setYAxisColor(Color yAxisColor){
	this.yAxisColor = yAxisColor;
}
public void setGraphTitle(String graphTitle){
	this.graphTitle = graphTitle;
}
/**
 * Only stores the refiner; the setCanvas binding that initialize performs is not repeated here.
 */
public void setDataRefiner(DataRefiner rf){
	this.rf = rf;
}
public DataRefiner getDataRefiner(){

	return rf;
}
public boolean hasDataRefiner(){
	if(rf == null){
		return false;
	}
	return true;

}
/**
 * Replaces the field defaults for the three summary bar colors and the data bar color, then binds
 * a refiner passed to the constructor back to this panel.
 */
private void initialize() {
	setMasterAverageBarColor(Color.yellow);
	setMasterMinBarColor(Color.green);
	setMasterMaxBarColor(Color.orange);
	setBarColor(new Color(111,152,93));

	setBackground(Color.black);

	this.setSize(650, 267);

	if(rf != null){ // bind
		rf.setCanvas(this);
	}
}
/**
 * Pixel length given to the refiner's maximum, e.g. 40 × 10 = 400 with the defaults; the vertical
 * grid spans the same width.
 */
public int getGraphVirtualWidth(){
	int virtual_width = cellWidth * cellCount;

	return virtual_width;
}
public int getGraphHeight(){

	return getHeight()-graphBottomSpace - graphUpSpace;
}
public int getGraphEndX(){
	int end_x = graphLeftSpace + getGraphVirtualWidth();
	return end_x;
}
public void paint(Graphics g){

	// The whole panel is filled with the background first, since this paint does not call
	// super.paint.
	Color backGroundColor = getBackground();
	g.setColor(backGroundColor);
	int w = getWidth();
	int h = getHeight();
	g.fillRect(0,0,w,h);

	int	y_bottom = h - graphBottomSpace;
	if(xAxisName != null){
		g.setColor(xAxisNameColor);
		g.drawString(xAxisName,graphLeftSpace+10,y_bottom+15);
	}
	if(yAxisName != null){
		g.setColor(yAxisNameColor);
		g.drawString(yAxisName,5,y_bottom-15);
	}
	
	// axis-y
 	g.setColor(yAxisColor);	
	g.drawLine(graphLeftSpace,graphUpSpace,graphLeftSpace,h-graphBottomSpace);

	// axis-x
	g.setColor(xAxisColor);
	g.drawLine(graphLeftSpace,h-graphBottomSpace,w-20,h-graphBottomSpace);

	int virtual_height = 400;
	int virtual_width  = getGraphVirtualWidth();
	
	int grid_up = h-graphBottomSpace-virtual_height;
	
	int _y = grid_up;
	int _x = graphLeftSpace;
	

	
	// vertical grid
	g.setColor(vGridColor);
	// One line per cell boundary from i = 1, so the left axis itself is not redrawn; with the
	// defaults the lines fall at x 80, 120, … 440.
	for(int i=1;i<= cellCount;i++){
		_x = graphLeftSpace+i*cellWidth;
		g.drawLine(_x,graphUpSpace,_x,y_bottom);
	}	
	if(rf == null)
		return;
	
	long min     = rf.getMinValue();
	long average = rf.getAverageValue();
	long max     = rf.getMaxValue();

	// Without a positive maximum there is nothing to scale against, so only the frame and grid
	// stay drawn.
	if(max <= 0){
		return;
	}
	// All three fills start at the same point; drawing max, then average, then min leaves each
	// shorter bar visible over the longer one when min ≤ average ≤ max.
	g.setColor(masterMaxBarColor);
	g.fillRect(graphLeftSpace,masterBarUpSpace,virtual_width,barWidth);

	g.setColor(masterAverageBarColor);
	g.fillRect(graphLeftSpace,masterBarUpSpace,getMyVirtualLength(virtual_width,max,average),barWidth);

	g.setColor(masterMinBarColor);
	g.fillRect(graphLeftSpace,masterBarUpSpace,getMyVirtualLength(virtual_width,max,min),barWidth);
	
	g.setColor(barOutlineColor);
	g.drawRect(graphLeftSpace,masterBarUpSpace,virtual_width,barWidth);

	//====	
	// write grid name
	//====	

	if(graphTitle != null){
		g.setColor(Color.YELLOW);
		g.drawString(graphTitle,graphLeftSpace,20);
	}
	g.setColor(Color.WHITE);
	
	// Each label is drawn at the scaled right end of its bar, and max at the full virtual width.
	g.drawString(String.valueOf(min),graphLeftSpace+getMyVirtualLength(virtual_width,max,min),masterBarUpSpace-5);
	g.drawString(String.valueOf(average),graphLeftSpace+getMyVirtualLength(virtual_width,max,average),masterBarUpSpace-5);
	g.drawString(String.valueOf(max),graphLeftSpace+virtual_width,masterBarUpSpace-5);
	//====	
	// Bar Graph
	//====	
	int data_length = rf.getDataLength();
	_x = graphLeftSpace;

	FontMetrics fm = g.getFontMetrics();

	GraphData[] list = rf.getGraphDatas();
	_y = graphUpSpace;
	// Bars are barWidth tall and stacked with no gap from graphUpSpace; the array from
	// getGraphDatas must hold at least getDataLength() entries.
	for(int i=0;i<data_length;i++){

		GraphData data = list[i];
		String bar_name = data.getString();
		long    c     = data.getValue();

		// With virtual width 400 and max 200, a value of 50 gives 50 × 400 / 200 = 100 px.
		int mvw = getMyVirtualLength(virtual_width,max,c);
		g.setColor(barColor);
		
		g.fillRect(graphLeftSpace,_y,mvw,barWidth);
		g.setColor(barOutlineColor);		
		g.drawRect(graphLeftSpace,_y,mvw,barWidth);

		g.setColor(barValueColor);
		int key_sp = 20;
		if(barNameRenderingMode){
			g.drawString(bar_name,graphLeftSpace+key_sp,_y+15);
		}
		int sw = fm.stringWidth(bar_name);
		// If the name is wider than the bar, the value follows the name; e.g. a 60 px name on a 40
		// px bar puts it at left + 20 + 60 + 10, while a 200 px bar puts it at left + 205.
		if(graphLeftSpace+sw > graphLeftSpace+mvw){
			g.drawString(String.valueOf(c),graphLeftSpace+key_sp+sw+10,_y+15);
		}
		else{
			g.drawString(String.valueOf(c),graphLeftSpace+mvw+5,_y+15);
		}
		_y+=barWidth;

	}	
}
// scales myCount to a length relative to maxCount
int getMyVirtualLength(int virtualHeight,long maxCount,long myCount){
	if(maxCount == 0){
		return 0;
	}
	// Multiplies in long before dividing, and the division truncates: 3 × 400 / 7 gives 171.
	int h = (int)(myCount*virtualHeight/maxCount);
	return h;
}	
}
