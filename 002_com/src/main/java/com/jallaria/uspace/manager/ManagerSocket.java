/*
 * Pairs a SyncSocket for request/reply commands with an AsyncSocket for one-way commands and
 * server-pushed events, both opened to the proxy's ip and port with the same credentials.
 * Listeners are registered on the async socket, whose reader thread delivers events. Sync commands
 * block on the sync socket until their reply arrives.
 */
package com.jallaria.uspace.manager;

import com.jallaria.uservlet.server.ClassesMonitorListener;

import java.io.IOException;

public class ManagerSocket {
    ManagerProxy proxy = null;
    SyncSocket syncSocket = null;
    AsyncSocket asyncSocket = null;
    public ManagerSocket(String id, String password, ManagerProxy proxy) throws IOException {
	this.proxy = proxy;
	String ip = proxy.getIp();
	int port = proxy.getPort();
	System.out.println("ManagerSocket: ip=" + ip + ", port=" + port + ", id=" + id);
	// The sync connection opens first, so if it fails no async connection is attempted.
	syncSocket = new SyncSocket(id, password, ip, port);
	asyncSocket = new AsyncSocket(id, password, ip, port);
	// A daemon thread, so its blocking read does not keep the JVM running; it starts only after
	// both logins succeed.
	asyncSocket.setDaemon(true);
	asyncSocket.start();
    }
    /**
     * Identifies the service by the event's interface name, class name and serial number; the
     * server's reply is discarded.
     */
    public void setTimeoutMode(ServiceMonitorEvent event) throws Exception {
	SetTimeoutModeCommand cmd = new SetTimeoutModeCommand(true,
		event.getInterfaceName(),
		event.getClassName(),
		event.getSerialNumber());
	sendSyncCommand(cmd);
    }
    /**
     * Same as setTimeoutMode but with the flag false.
     */
    public void setNoTimeoutMode(ServiceMonitorEvent event) throws Exception {
	SetTimeoutModeCommand cmd = new SetTimeoutModeCommand(false,
		event.getInterfaceName(),
		event.getClassName(),
		event.getSerialNumber());
	sendSyncCommand(cmd);
    }
    public void addServiceMonitorListener(ServiceMonitorListener listener) {
	 asyncSocket.addServiceMonitorListener(listener);
    }
    public void removeServiceMonitorListener(ServiceMonitorListener listener) {
	 asyncSocket.removeServiceMonitorListener(listener);
    }
    public void addClassesMonitorListener(ClassesMonitorListener listener) {
	 asyncSocket.addClassesMonitorListener(listener);
    }
    public void removeClassesMonitorListener(ClassesMonitorListener listener) {
	 asyncSocket.removeClassesMonitorListener(listener);
    }
    public void addCallbackMonitorListener(CallbackMonitorListener listener) {
	 asyncSocket.addCallbackMonitorListener(listener);
    }
    public void removeCallbackMonitorListener(CallbackMonitorListener listener) {
	 asyncSocket.removeCallbackMonitorListener(listener);
    }
    public  void sendAsyncCommand(AsyncCommand command) throws Exception {
	asyncSocket.sendAsyncCommand(command);
    }
    public Object sendSyncCommand(SyncCommand command) throws Exception {
	return syncSocket.sendSyncCommand(command);
    }
}
