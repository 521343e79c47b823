/*
 * Holds one completed connection use: its elapsed milliseconds, path info and SQL text. getValue
 * and getMilliSeconds both return the time, and getString labels it as "pathinfo : sql".
 */
package com.jallaria.manager;

public class ConnectionPoolGraphData implements GraphData {
  long ms   = 0L;
  String pathinfo = null;
  String sql = null;
  
  public ConnectionPoolGraphData(long ms, String pathinfo, String sql) {
    this.ms = ms;
    this.pathinfo = pathinfo;
    this.sql = sql;
  }

  public String getString() {
    return pathinfo+" : "+sql;
  }

  public long getValue() {
    return ms;
  }

  public long getMilliSeconds() {
    return ms;
  }
  public String getPathinfo() {
    return pathinfo;
  }

  public String getSql() {
    return sql;
  }

}
