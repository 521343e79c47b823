/*
 * Returns a PathResponseMonitorRefiner for a given path string.
 */
package com.jallaria.manager;

public interface MonitorRefinerManager {
public PathResponseMonitorRefiner getPathResponseMonitorRefiner(String path);
}
