/*
 * Callbacks that receive a ClassesMonitorEvent for each kind of download; either one may throw.
 */
package com.jallaria.uservlet.server;

public interface ClassesMonitorListener {
	public void interfaceFileDownloaded(ClassesMonitorEvent e) throws Exception;

	public void agentDlFileDownloaded(ClassesMonitorEvent e) throws Exception;
}
