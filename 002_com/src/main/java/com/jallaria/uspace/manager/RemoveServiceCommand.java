/*
 * Sync command carrying one service serial number; the constructor always replaces the -1
 * initializer.
 */
package com.jallaria.uspace.manager;

public class RemoveServiceCommand extends SyncCommand {
    private long serviceSerial = -1;
    public RemoveServiceCommand(long serviceSerial) {
	this.serviceSerial = serviceSerial;
    }
    public long getServiceSerial() {
	return serviceSerial;
    }
    public void setServiceSerial(long serviceSerial) {
	this.serviceSerial = serviceSerial;
    }
}
