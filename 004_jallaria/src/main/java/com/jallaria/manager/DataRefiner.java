/*
 * Keeps a sliding window of the most recent GraphData values for drawing, plus running statistics
 * over every value ever added. addGraphData drops the oldest entry once the window is full,
 * updates max, min, sum and average, and repaints the attached canvas if one is set.
 */
package com.jallaria.manager;

import java.util.Vector;

import javax.swing.JComponent;

public abstract class DataRefiner {
  
  public DataRefiner() {
    super();
  }
  public DataRefiner(int qsize) {
    super();
    this.qsize = qsize;
  }
  
  public void setCanvas(JComponent canvas) {
    this.canvas = canvas;
  }
  
  public void addGraphData(GraphData data) {
    int size = v.size();
    if(size >= qsize) {
      v.remove(0);
    }
    v.addElement(data);
    historyCount++;
    if(data.getValue() > maxValue) {
      maxValue = data.getValue();
    }
    if(data.getValue() < minValue) {
      minValue = data.getValue();
    }
    sum += data.getValue();
    // Long division truncates: values 3 and 4 give a sum of 7 over 2 entries, so the average is 3.
    average = sum/historyCount;
    
    if(canvas != null) canvas.repaint();
  }
  
  public GraphData[] getGraphDatas() {
    int size = v.size();
    GraphData[] list = new GraphData[size];
    for(int i=0; i<size; i++) {
      list[i] = (GraphData)(v.elementAt(i));
    }
    return list;
  }
  public long getMaxValue() {
    return maxValue;
  }
  public int getDataLength() {
    return v.size();
  }
  public long getAverageValue() {
    return average;
  }
  public long getMinValue() {
    return minValue;
  }
  
  public GraphData[] getSortedDatas() {
    return null;
  }
  

  Vector v = new Vector();
  int qsize = 10;
  JComponent canvas = null; //call repaint()
  long maxValue  = 0L;
  /**
   * Starts at Long.MAX_VALUE so the first value becomes the minimum; with no data, getMinValue
   * returns that.
   */
  long minValue  = Long.MAX_VALUE;
  long historyCount = 0L;
  long average = 0L;
  long sum = 0L;

}
