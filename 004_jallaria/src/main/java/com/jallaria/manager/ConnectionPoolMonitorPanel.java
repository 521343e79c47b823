/*
 * Graphs connection pool activity. The inherited HBarGraph draws the recent check-in times held in
 * its DataRefiner, and paint adds a vertical bar to its right that compares the highest
 * checked-out count seen against the pool size. The panel listens to the pool: checkedOut updates
 * the pool size and the peak count, checkedIn adds a ConnectionPoolGraphData with elapsed time,
 * path info and SQL, and each event triggers a repaint.
 */
package com.jallaria.manager;

import com.jallaria.jdbc.ConnectionPoolEvent;
import com.jallaria.jdbc.ConnectionPoolListener;
import com.jallaria.jdbc.DBConnectionPool;

import java.awt.Color;
import java.awt.Graphics;

public class ConnectionPoolMonitorPanel extends HBarGraph 
  implements ConnectionPoolListener {
  private int poolSize = 0;
  /**
   * A high-water mark that only grows; switching pools does not reset it.
   */
  private int maxCheckedOutCount = 0;
  private DBConnectionPool pool = null;
  private Color poolStateColor = Color.RED;

  public ConnectionPoolMonitorPanel(String graphTitle) {
    super(graphTitle, null);
    initialize();
  }
  public ConnectionPoolMonitorPanel() {
    super(null, null);
    initialize();
  }
  public ConnectionPoolMonitorPanel(String graphTitle, DataRefiner refiner) {
    super(graphTitle, refiner);
    initialize();
  }
  public void setPoolStateColor(Color poolStateColor) {
    this.poolStateColor = poolStateColor;
  }
  public void setDBConnectionPool(DBConnectionPool pool) {
    this.pool = pool;
    
    if(pool != null) {
      poolSize = pool.getPoolSize();
      int checkedOutCount = pool.getCheckedOutCount();
      if(maxCheckedOutCount < checkedOutCount) {
        maxCheckedOutCount = checkedOutCount;
      }
    }
    
    // A fresh refiner replaces any earlier one, so times from a previously shown pool are dropped;
    // it keeps the last ten values.
    ConnectionPoolDataRefiner rf = new ConnectionPoolDataRefiner();
    
    this.setDataRefiner(rf);
    
    if(pool != null) {
      pool.addConnectionPoolListener(this);
    }
    
    this.repaint();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    setBarNameRenderingMode(false);
    this.setSize(644, 303);
  }

  public void checkedOut(ConnectionPoolEvent event) {
    this.poolSize = event.getPoolSize();
    this.poolSize = event.getPoolSize();
    int checkedOutCount = event.getCheckedOutCount();
    if(checkedOutCount > maxCheckedOutCount) {
      maxCheckedOutCount = checkedOutCount;
    }
    this.repaint();
  }
  public void checkedIn(ConnectionPoolEvent event) {
    DataRefiner rf = getDataRefiner();
    GraphData d 
      = new ConnectionPoolGraphData(
          event.getMilliSeconds(), 
          event.getPathinfo(), 
          event.getSql());
    rf.addGraphData(d);
    this.repaint();
  }
  public void paint(Graphics g) {
    super.paint(g);
    
    // The side bar is skipped until a pool size is known, which also keeps a zero poolSize from
    // reaching getMyVirtualLength.
    if(poolSize == 0) return;

    int graph_end = getGraphEndX();
    int bar_width = 40;
    // The bar is 40 pixels wide, sits 20 pixels right of the graph and spans the graph height; its
    // filled part rises from the bottom to the scaled peak, with the "max=" label at that height.
    int bar_x = graph_end + 20;
    int bar_y = this.getGraphUpSpace();
    int bar_h = getGraphHeight();
    
    int my_h = this.getMyVirtualLength(bar_h, poolSize, maxCheckedOutCount);
    
    g.setColor(Color.WHITE);
    g.drawString("pool size "+String.valueOf(poolSize), bar_x+bar_width+5, bar_y);
    g.setColor(poolStateColor);
    //draw current graph
    g.fillRect(bar_x, bar_y+(bar_h-my_h), bar_width, my_h);
    
    g.setColor(Color.WHITE);
    g.drawString("max="+String.valueOf(maxCheckedOutCount),
        bar_x+bar_width+5, bar_y+(bar_h-my_h));
    g.drawRect(bar_x, bar_y, bar_width, bar_h);
    
  }
}
