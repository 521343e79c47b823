/*
 * Runs the push side of a manager connection. A loop reads subscription commands from the client
 * and registers this handler as a listener for service, callback or class-file events. Each event
 * that a source then fires is written back over the same output stream. Service and callback
 * subscriptions go to the UspaceSystem, and class-file ones go to the UspaceServerContext. No
 * reply is sent for a command itself, so the client only receives serialized event objects.
 */
package com.jallaria.uspace.managercenter;

import com.jallaria.uservlet.server.ClassesMonitorEvent;
import com.jallaria.uservlet.server.ClassesMonitorListener;
import com.jallaria.uservlet.server.UspaceServerContext;
import com.jallaria.uspace.manager.AsyncCommand;
import com.jallaria.uspace.manager.CallbackMonitorCommand;
import com.jallaria.uspace.manager.CallbackMonitorEvent;
import com.jallaria.uspace.manager.CallbackMonitorListener;
import com.jallaria.uspace.manager.ClassesMonitorCommand;
import com.jallaria.uspace.manager.ServiceMonitorCommand;
import com.jallaria.uspace.manager.ServiceMonitorEvent;
import com.jallaria.uspace.manager.ServiceMonitorListener;
import com.jallaria.uspace.manager.UspaceSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AsyncCommandHandler extends ManagerCommandHandler implements
		ServiceMonitorListener, ClassesMonitorListener, CallbackMonitorListener {
	public static boolean debug = false;
	String mode = null;
	UspaceSystem system = null;
	UspaceServerContext uspaceServerContext = null;

	public AsyncCommandHandler(UspaceServerContext uspaceServerContext,
			String mode, DataInputStream in, DataOutputStream out,
			UspaceSystem system) throws IOException {
		super(in, out);

		this.uspaceServerContext = uspaceServerContext;
		this.mode = mode;
		this.system = system;
		if (debug)
			System.out.println("AsyncCommandHandler: <init>");
	}

	/**
	 * Serves commands until readObject throws, for example when the stream ends. Nothing else
	 * stops the loop, and no value is returned.
	 */
	public void ready() throws Exception {
		while (true) {
			if (debug)
				System.out.println("AysncCommandHandler: ready readObject");
			// A frame whose marker is not 1, or that fails to deserialize, yields null. Null
			// passes the cast below and falls through to the unknown-command branch, while a
			// non-null object of another type makes the cast throw and ends the loop.
			Object obj = readObject();
			AsyncCommand cmd = (AsyncCommand) obj;
			if (debug)
				System.out.println("AysncCommandHandler: cmd=" + cmd);

			// In every branch, a command that is neither start nor stop changes no registration.
			if (cmd instanceof ServiceMonitorCommand) {
				ServiceMonitorCommand c = (ServiceMonitorCommand) cmd;
				// client wants to receive service monitor event
				if (c.isStart()) {
					// Once registered, this handler passes events on to the client through the
					// writeObject calls in the listener methods below.
					system.addServiceMonitorListener(this);
				} else if (c.isStop()) {
					system.removeServiceMonitorListener(this);
				}
			} else if (cmd instanceof CallbackMonitorCommand) {
				CallbackMonitorCommand c = (CallbackMonitorCommand) cmd;
				if (c.isStart()) {
					system.addCallbackMonitorListener(this);
				} else if (c.isStop()) {
					system.removeCallbackMonitorListener(this);
				}
			} else if (cmd instanceof ClassesMonitorCommand) {
				ClassesMonitorCommand c = (ClassesMonitorCommand) cmd;
				if (c.isStart()) {
					uspaceServerContext.addClassesMonitorListener(this);
				} else if (c.isStop()) {
					uspaceServerContext.removeClassesMonitorListener(this);
				}
			} else {
				System.out.println("AsyncCommandHandler: unknown cmd=" + cmd);
			}
		}
	}

	/**
	 * The service callbacks synchronize on this handler, so two events fired at once cannot
	 * interleave their marker, length and payload on the output stream.
	 */
	public synchronized void serviceAdded(ServiceMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: serviceAdded: " + event);
		this.writeObject(event);
	}

	public synchronized void serviceRemoved(ServiceMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: serviceRemoved: " + event);
		this.writeObject(event);
	}

	public synchronized void serviceReplaced(ServiceMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: serviceReplaced: " + event);
		this.writeObject(event);
	}

	public synchronized void serviceTimeout(ServiceMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: serviceTimeout: " + event);
		this.writeObject(event);
	}

	/**
	 * Class-file events come from the UspaceServerContext registration made in ready and are
	 * forwarded as they are.
	 */
	public void interfaceFileDownloaded(ClassesMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: interfaceFileDownloaded: "
					+ event);
		this.writeObject(event);
	}

	public void agentDlFileDownloaded(ClassesMonitorEvent event)
			throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: agentDlFileDownloaded: "
					+ event);
		this.writeObject(event);
	}

	/**
	 * Callback events are written to the client unchanged, the same way as the service events.
	 */
	@Override
	public void callbackAdded(CallbackMonitorEvent event) throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: callbackAdded: " + event);
		this.writeObject(event);
	}

	@Override
	public void callbackRemoved(CallbackMonitorEvent event) throws Exception {
		if (debug)
			System.out.println("AsyncCommandHandler: callbackRemoved: " + event);
		this.writeObject(event);
	}
}
