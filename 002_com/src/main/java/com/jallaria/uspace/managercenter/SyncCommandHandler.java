/*
 * Serves request-reply manager commands: each command read from the client gets exactly one
 * serialized reply before the next one is read, so a client can pair replies with requests by
 * order. Removals and timeout changes go to the ServiceItemManager and are acknowledged with a
 * string. A listing returns the manager's array of alive-service events, and a memory query
 * returns a MemoryData snapshot of the JVM running this handler.
 */
package com.jallaria.uspace.managercenter;

import com.jallaria.systemmonitor.MemoryData;
import com.jallaria.uspace.lookup.ServiceItemManager;
import com.jallaria.uspace.manager.ListAliveServiceCommand;
import com.jallaria.uspace.manager.MemoryDataCommand;
import com.jallaria.uspace.manager.RemoveServiceCommand;
import com.jallaria.uspace.manager.ServiceMonitorEvent;
import com.jallaria.uspace.manager.SetTimeoutModeCommand;
import com.jallaria.uspace.manager.SyncCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SyncCommandHandler extends ManagerCommandHandler {
	public static boolean debug = false;
	String mode = null;
	ServiceItemManager serviceItemManager = null;

	public SyncCommandHandler(String mode, DataInputStream in, DataOutputStream out,
			ServiceItemManager serviceItemManager) throws IOException {
		super(in, out);

		this.mode = mode;
		this.serviceItemManager = serviceItemManager;
		if (debug)
			System.out.println("SyncCommandHandler: <init>");
	}

	public void ready() throws Exception {
		while (true) {
			if (debug)
				System.out.println("SyncCommandHandler: ready readObject");
			// A null from readObject falls through to the last branch, so it also gets an "ok"
			// reply.
			SyncCommand cmd = (SyncCommand) readObject();
			if (debug)
				System.out.println("SyncCommandHandler: received cmd=" + cmd);

			if (cmd instanceof RemoveServiceCommand) {
				RemoveServiceCommand command = (RemoveServiceCommand) cmd;
				long serial = command.getServiceSerial();
				serviceItemManager.removeServiceItem(serial);
				writeObject("service removed");
			} else if (cmd instanceof ListAliveServiceCommand) {
				ServiceMonitorEvent[] list = serviceItemManager
						.listAliveServiceInfo();
				writeObject(list);
			} else if (cmd instanceof MemoryDataCommand) {
				// Values come from this server process's Runtime: total is the heap currently
				// reserved, max is the ceiling it may grow to, and free is the unused part of
				// total.
				Runtime rt = Runtime.getRuntime();
				long total = rt.totalMemory();
				long max = rt.maxMemory();
				long free = rt.freeMemory();
				MemoryData m = new MemoryData(total, max, free);
				writeObject(m);
			} else if (cmd instanceof SetTimeoutModeCommand) {
				SetTimeoutModeCommand command = (SetTimeoutModeCommand) cmd;
				boolean isTimeout = command.isTimeoutMode();
				long serviceSerial = command.getServiceSerial();
				serviceItemManager.setTimeoutMode(serviceSerial, isTimeout);
				writeObject("ok");
			} else {
				System.out.println("SyncCommandHandler: unknown cmd=" + cmd);
				writeObject("ok");
			}
		}
	}
}
