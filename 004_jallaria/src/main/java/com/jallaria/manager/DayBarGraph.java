/*
 * Draws a day's counts as a bar chart over 24 hours, reading the data from a NetworkCountRefiner
 * built from the given date and log file. paint clears the panel and draws the axes and grid. It
 * then draws one 20-pixel bar per data entry, scaled against getMaxCount onto 400 pixels, followed
 * by each count above its bar and the total. If building the refiner throws, only the axes and
 * grid are drawn.
 */
package com.jallaria.manager;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JPanel;

public class DayBarGraph extends JPanel {
  NetworkCountRefiner rf = null;
  File logFile = null;
  int year;
  int month;
  int day;
  

  /**
   * This is the default constructor
   */
  public DayBarGraph() {
    super();
    initialize();
  }
  public DayBarGraph(int year, int month, int day, File logFile) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.logFile = logFile;
    // The date and file must be set before initialize, which reads them to choose the refiner
    // constructor.
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    this.setSize(1017, 506);
    try {
      if(logFile == null) {
        rf = new NetworkCountRefiner();
      }else {
        rf = new NetworkCountRefiner(year, month, day, logFile);
      }
    }catch(Exception e) {
      e.printStackTrace();
    }

  }

  public void paint(Graphics g) {

    g.setColor(Color.BLACK);

    int w = getWidth();
    int h = getHeight();

    g.fillRect(0, 0, w, h);

    int x0   = 40;  //start point
    int y_up = 20;
    int y0   = 30;
    int y_bottom = h-y0;

    g.setColor(Color.YELLOW);
    g.drawString("hr", x0+10, y_bottom+15);
    g.drawString("count", 5, y_bottom-15);

    //line
    g.setColor(new Color(35, 255, 50));
    g.drawLine(x0, y_up, x0, h-y0);
    g.drawLine(x0, h-y0, w-20, h-y0);

    g.setColor(new Color(25, 140, 30));
    //draw virtual grid
    int virtual_height = 400;
    // The grid holds 21 lines, 20 pixels apart, over the 400 pixels above the baseline; at the
    // default height of 506 the baseline is at 476 and the top line at 76.
    int grid_up = h-y0-virtual_height;
    
    int _y = grid_up;
    for(int i=0; i<21; i++) {
      g.drawLine(x0, _y, x0+960, _y);
      _y = _y + 20;
    }

    //virtual grid range is 0~400

    int t_x = x0;
    for(int i=0; i<49; i++) {
      g.setColor(new Color(25, 140, 30));
      g.drawLine(t_x, y_up, t_x, y_bottom);
      if((i%2) == 0) {
        g.setColor(Color.WHITE);
        g.drawString(String.valueOf(i/2), t_x-5, y_bottom+15);
      }
      t_x = t_x + 20;
    }

    if(rf == null) {
      return;
    }
    long max = rf.getMaxCount();
    int data_length = rf.getDataLength();
    t_x = x0;
    for(int i=0; i<data_length; i++) {
      g.setColor(new Color(25, 100, 30));
      NetworkCountData data = rf.getNetworkCountData(i);
      long c = data.getCount();
      int mvh = this.getMyVirtualHeight(virtual_height, max, c);
      g.fillRect(t_x, y_bottom-mvh, 20, mvh);
      g.setColor(Color.LIGHT_GRAY);
      g.drawLine(t_x, y_bottom-mvh, 
          t_x, y_bottom);
      g.drawLine(t_x, y_bottom-mvh, 
          t_x+20, y_bottom-mvh);
      g.drawLine(t_x+20, y_bottom-mvh, 
          t_x+20, y_bottom);
      t_x = t_x + 20;
    }

    g.setColor(Color.WHITE);
    int pre_memo_y = 0;
    t_x = x0;
    for(int i=0; i<data_length; i++) {
      NetworkCountData data = rf.getNetworkCountData(i);
      long c = data.getCount();
      int mvh = this.getMyVirtualHeight(virtual_height, max, c);
      int memo_y = y_bottom-mvh-5;
      // A label closer than 10 pixels to the previous one is raised by 10 pixels; the comparison
      // uses the previous label's adjusted position.
      if((Math.abs(pre_memo_y-memo_y)) < 10) {
        memo_y = memo_y - 10;
      }
      g.drawString(String.valueOf(c), t_x+4, memo_y);
      t_x = t_x + 20;
      pre_memo_y = memo_y;
    }
    
    g.drawString("total count="+String.valueOf(rf.getTotalCount()), x0+30, 30);

  }
  /**
   * Multiplies in long before dividing: with max 200 and count 50 the bar is 50*400/200 = 100
   * pixels. A zero maximum gives height 0 instead of dividing by zero.
   */
  int getMyVirtualHeight(int virtualHeight, long maxCount, long myCount) {
    if(maxCount == 0) {
      System.out.println("DayBarGraph: getMyVirtualHeight: maxCount is zero.");
      return 0;
    }
    int h = (int)((myCount * (long)virtualHeight) / maxCount);
    return h;
  }

}
