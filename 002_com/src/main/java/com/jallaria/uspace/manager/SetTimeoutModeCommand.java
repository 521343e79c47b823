/*
 * Sync command that turns timeout mode on or off for one service, identified by interface name,
 * class name and serial number. ManagerSocket builds it from a ServiceMonitorEvent and ignores the
 * reply.
 */
package com.jallaria.uspace.manager;

public class SetTimeoutModeCommand extends SyncCommand {
    private boolean timeoutMode = true;
    private long serviceSerial = 0;
    private String interfaceName = null;
    private String className = null;
    public SetTimeoutModeCommand(boolean timeoutMode, String interfaceName,
	    String className, long serviceSerial) {
	this.timeoutMode = timeoutMode;
	this.serviceSerial = serviceSerial;
	this.interfaceName = interfaceName;
	this.className = className;
    }
    public boolean isTimeoutMode() {
	return timeoutMode;
    }
    /**
     * Derived from the one flag, so the two accessors always return opposite values.
     */
    public boolean isNoTimeoutMode() {
	return !timeoutMode;
    }
    public long getServiceSerial() {
	return serviceSerial;
    }
    public String getInterfaceName() {
	return interfaceName;
    }
    public String getClassName() {
	return className;
    }
}
