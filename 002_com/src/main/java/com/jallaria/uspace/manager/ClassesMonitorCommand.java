/*
 * Async command with one start/stop flag, sent with true by startClassesMonitor and with false by
 * stopClassesMonitor.
 */
package com.jallaria.uspace.manager;

public class ClassesMonitorCommand extends AsyncCommand {
    private static long serialVersionUID = 1L;
    private boolean isStart = false;

    public ClassesMonitorCommand(boolean start) {
	isStart = start;
    }
    public boolean isStart() {
	return isStart;
    }
    public boolean isStop() {
	return !isStart;
    }
}
