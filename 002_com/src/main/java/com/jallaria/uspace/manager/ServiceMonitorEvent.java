/*
 * Serializable snapshot of a registered service and what happened to it. The server pushes it over
 * the async connection and also returns arrays of it for alive-service queries. AsyncSocket
 * dispatches on its state to the matching ServiceMonitorListener method. One constructor sets only
 * the state; the other copies fields from a ServiceItemBox's ServiceItem and always uses
 * SERVICE_ADDED. ManagerSocket reads its interface name, class name and serial number to build
 * timeout-mode commands.
 */
package com.jallaria.uspace.manager;

import com.jallaria.uspace.lookup.ServiceItemBox;

import java.util.EventObject;

import org.bellera.uspace.lookup.ServiceItem;

@SuppressWarnings("serial")
public class ServiceMonitorEvent extends EventObject {
    private static long serialVersionUID = 1L;
    public static final int SERVICE_ADDED = 1;
    public static final int SERVICE_REMOVED = 2;
    /**
     * No listener method exists for SERVICE_ALIVE, so AsyncSocket logs events in this state as
     * unknown.
     */
    public static final int SERVICE_ALIVE = 3;
    public static final int SERVICE_REPLACED = 4;
    public static final int SERVICE_TIMEOUT = 5;
    private int state = 0;
    private String ip = null;
    private String id = null;
    private String interfaceName = null;
    private long registrationTime = 0;
    private long serialNumber = 0;
    private String className = null;
    /**
     * The single stored flag; the no-timeout accessors invert it, so setNoTimeoutMode(true) stores
     * false.
     */
    private boolean isTimeoutMode = false;
    public ServiceMonitorEvent(Object source, int state) {
	super(source);
	this.state = state;
    }
    public ServiceMonitorEvent(Object source, ServiceItemBox box) {
	super(source);
	this.state = SERVICE_ADDED;
	ServiceItem serviceItem = box.getServiceItem();
	this.setIp(serviceItem.getIp());
	this.setId(serviceItem.getId());
	this.setClassName(serviceItem.getClassName());
	this.setRegistrationTime(serviceItem.getRegistrationTime());
	// The result of getInterfaceNames is kept as the single interface name.
	this.setInterfaceName(serviceItem.getInterfaceNames());
	this.setSerialNumber(serviceItem.getSerialNumber());
	// The box's no-timeout flag is stored inverted as the timeout flag.
	this.setNoTimeoutMode(box.isNoTimeoutMode());
    }
    /**
     * The id is left out when null; e.g. serial 7 with interface name X and no id gives "7 X".
     */
    public String toString() {
	if (id == null) {
	    return this.serialNumber + " " + getInterfaceName();
	}
	return this.id + " " + this.serialNumber + " " + getInterfaceName();
    }
    public boolean isNoTimeoutMode() {
	return !this.isTimeoutMode;
    }
    public boolean isTimeoutMode() {
	return this.isTimeoutMode;
    }
    public void setNoTimeoutMode(boolean isNoTimeoutMode) {
	this.isTimeoutMode = !isNoTimeoutMode;
    }
    public void setTimeoutMode(boolean timeoutMode) {
	this.isTimeoutMode = timeoutMode;
    }
    public String getClassName() {
	return className;
    }
    public void setClassName(String className) {
	this.className = className;
    }
    public String getId() {
	return id;
    }
    public void setId(String id) {
	this.id = id;
    }
    public String getInterfaceName() {
	return interfaceName;
    }
    public void setInterfaceName(String interfaceName) {
	this.interfaceName = interfaceName;
    }
    public String getIp() {
	return ip;
    }
    public void setIp(String ip) {
	this.ip = ip;
    }
    public long getRegistrationTime() {
	return registrationTime;
    }
    public void setRegistrationTime(long registrationTime) {
	this.registrationTime = registrationTime;
    }
    public int getState() {
	return state;
    }
    public long getSerialNumber() {
	return serialNumber;
    }
    public void setSerialNumber(long serialNumber) {
	this.serialNumber = serialNumber;
    }
}
