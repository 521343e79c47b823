/*
 * Event for a callback being added or removed, carrying id, interface name, ip and callback port.
 * AsyncSocket deserializes it from the async connection and calls callbackAdded or callbackRemoved
 * according to its state.
 */
package com.jallaria.uspace.manager;

import java.util.EventObject;

public class CallbackMonitorEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    public static final int CALLBACK_ADDED = 1;
    public static final int CALLBACK_REMOVED = 2;
    /**
     * -1 matches neither constant, so both isCallbackAdded and isCallbackRemoved return false for
     * it.
     */
    private int state = -1;
    private String id = null;
    private String interfaceName = null;
    private String ip = null;
    private int callbackPort = -1;
    public CallbackMonitorEvent(Object src, int state, String id, String interfaceName,
	    String ip, int callbackPort) {
	super(src);
	this.state = state;
	this.id = id;
	this.interfaceName = interfaceName;
	this.ip = ip;
	this.callbackPort = callbackPort;
    }
    @Override
    public String toString() {
	// Any state other than CALLBACK_ADDED prints as "removed", including -1; e.g. state 2, id a,
	// ip b, interface c and port 9 gives "removed, id=a, ip=b, interface=c, callbackPort=9".
	String s = "";
	if (isCallbackAdded()) {
	    s += "added, ";
	} else {
	    s += "removed, ";
	}
	s += "id=" + id + ", ip=" + ip +
		", interface=" + interfaceName +
		", callbackPort=" + callbackPort;
	return s;
    }
    public int getState() {
	return state;
    }
    public boolean isCallbackAdded() {
	return this.state == CALLBACK_ADDED;
    }
    public boolean isCallbackRemoved() {
	return this.state == CALLBACK_REMOVED;
    }
    public int getCallbackPort() {
	return callbackPort;
    }
    public void setCallbackPort(int callbackPort) {
	this.callbackPort = callbackPort;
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
}
