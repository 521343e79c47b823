/*
 * Client-side facade for a manager server. It holds the address and, once connect has run,
 * delegates each operation to a ManagerSocket that owns one request/reply connection and one event
 * connection. connect must come before every method except the getters, because the socket field
 * stays null until then. The monitor start methods register the listener before sending the start
 * command, so events pushed right after the command already have a recipient. It also acts as a
 * MemoryDataFactory by issuing a MemoryDataCommand over the sync connection.
 */
package com.jallaria.uspace.manager;

import com.jallaria.systemmonitor.MemoryData;
import com.jallaria.systemmonitor.MemoryDataFactory;
import com.jallaria.uservlet.server.ClassesMonitorListener;

public class ManagerProxy implements MemoryDataFactory {
    private String ip = null;
    /**
     * Default port kept by the one-argument constructor.
     */
    private int port = 9090;
    private ManagerSocket managerSocket = null;
    public ManagerProxy(String ip, int port) {
	this.ip = ip;
	this.port = port;
    }
    public ManagerProxy(String ip) {
	this.ip = ip;
    }
    public String getIp() {
	return this.ip;
    }
    public int getPort() {
	return this.port;
    }
    /**
     * Both connections log in with the same id and password; a connection or login failure
     * surfaces as an IOException from here.
     */
    public void connect(String id, String password) throws Exception {
	managerSocket = new ManagerSocket(id, password, this);
    }
    public void setTimeoutMode(ServiceMonitorEvent event) throws Exception {
	managerSocket.setTimeoutMode(event);
    }
    public void setNoTimeoutMode(ServiceMonitorEvent event) throws Exception {
	managerSocket.setNoTimeoutMode(event);
    }
    public void sendCommand(AsyncCommand command) throws Exception {
	managerSocket.sendAsyncCommand(command);
    }
    public MemoryData getMemoryData() throws Exception {
	// The reply is cast without a check, so a null reply (for example, failed deserialization)
	// comes back as null.
	return (MemoryData) sendSyncCommand(new MemoryDataCommand());
    }
    public void startCallbackMonitor(CallbackMonitorListener listener) throws Exception {
	managerSocket.addCallbackMonitorListener(listener);
	AsyncCommand command = new CallbackMonitorCommand(true);
	managerSocket.sendAsyncCommand(command);
    }
    public void startClassesMonitor(ClassesMonitorListener listener) throws Exception {
	managerSocket.addClassesMonitorListener(listener);
	AsyncCommand command = new ClassesMonitorCommand(true);
	managerSocket.sendAsyncCommand(command);
    }
    /**
     * Sends only the stop command; the classes listener stays registered on the socket.
     */
    public void stopClassesMonitor() throws Exception {
	AsyncCommand command = new ClassesMonitorCommand(false);
	managerSocket.sendAsyncCommand(command);
    }
    /**
     * The cast succeeds only if the server's reply is a ServiceMonitorEvent array or null.
     */
    public ServiceMonitorEvent[] getAliveServiceInfos() throws Exception {
	Object obj = managerSocket.sendSyncCommand(new ListAliveServiceCommand());
	ServiceMonitorEvent[] list = (ServiceMonitorEvent[])obj;
	return list;
    }
    public Object sendSyncCommand(SyncCommand command) throws Exception {
	return managerSocket.sendSyncCommand(command);
    }
    public void addServiceMonitorListener(ServiceMonitorListener listener) {
	 managerSocket.addServiceMonitorListener(listener);
    }
    public void removeServiceMonitorListener(ServiceMonitorListener listener) {
	 managerSocket.removeServiceMonitorListener(listener);
    }
    public ManagerSocket getManagerSocket() {
	return managerSocket;
    }
}
