/*
 * Opens a manager connection to a uspace server, logs in, and switches it to async mode. After
 * that it sends serialized commands and, when run as a thread, receives serialized events and
 * hands them to registered listeners. Every message in either direction is framed as an int mode
 * of 1, an int byte length and a Java-serialized object. The constructor must finish the handshake
 * before start() or sendAsyncCommand are used, since both rely on the in and out streams it sets
 * up. Events reach listeners on this thread, in the order the listeners were added.
 */
package com.jallaria.uspace.manager;

import com.jallaria.uservlet.server.ClassesMonitorEvent;
import com.jallaria.uservlet.server.ClassesMonitorListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.bellera.uspace.lookup.LookupService;

class AsyncSocket extends Thread {
    public static boolean debug = false;
    Socket soc = null;
    DataInputStream in = null;
    DataOutputStream out = null;
    /**
     * The listener lists are Vectors, so add, remove, size and elementAt each synchronize on the
     * list while run() dispatches from its own thread.
     */
    Vector serviceListeners = new Vector();
    Vector classesListeners = new Vector();
    Vector callbackMonitorListeners = new Vector();
    AsyncSocket(String id, String password, String ip, int port) throws IOException {
	soc = new Socket(ip, port);
	// The two header bytes go straight to the raw socket stream and are flushed before the
	// buffered data streams wrap it, so they precede the first writeUTF on the wire.
	OutputStream _out = soc.getOutputStream();
	// protocol header bytes 'U', 'S'
	_out.write(0x55);
	_out.write(0x53);
	_out.flush();
	in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
	out = new DataOutputStream(new BufferedOutputStream(_out));
	out.writeUTF("uspace");
	out.writeUTF("manager");
	out.flush();
	// The server's int reply to the two name strings is read and discarded; only the reply to the
	// credentials decides success.
	in.readInt();
	out.writeUTF(id);
	out.writeUTF(password);
	out.flush();
	// A nonzero reply means the login was refused; the following int and UTF message are still
	// read off the stream before the exception is thrown.
	int r = in.readInt();
	if (r != 0) {
	    in.readInt();
	    in.readUTF();
	    throw new IOException("login failed for id=" + id);
	}
	// The same handshake in SyncSocket ends with "sync" at this point instead.
	out.writeUTF("async");
	out.flush();
	if (debug) {
	    System.out.println("AsyncSocket: ready ok, ip=" + ip + " port=" + port);
	}
    }
    public void sendAsyncCommand(AsyncCommand command) throws Exception {
	if (debug) {
	    System.out.println("AsyncSocket: sendCommand before: " + command);
	}
	// Frame layout is mode 1, then payload length, then the serialized command, the same layout
	// run() reads for incoming frames; no reply is awaited here.
	out.writeInt(1);
	byte[] buf = getBytes(command);
	out.writeInt(buf.length);
	out.write(buf);
	out.flush();
	if (debug) {
	    System.out.println("AsyncSocket: sendCommand after: " + command);
	}
    }
    /**
     * Serializes with Java object serialization; on failure it prints the stack trace and returns
     * whatever bytes reached the buffer, possibly none.
     */
    byte[] getBytes(Object ser) {
	ByteArrayOutputStream m = new ByteArrayOutputStream();
	try {
	    ObjectOutputStream os = new ObjectOutputStream(m);
	    os.writeObject(ser);
	    os.flush();
	    os.close();
	    m.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return m.toByteArray();
    }
    /**
     * Deserializes one object with LookupService.CLASS_FILTER set on the stream before reading;
     * any failure, including a class rejected by the filter, is printed and yields null.
     */
    Object getObject(byte[] buf) {
	Object obj = null;
	try {
	    ByteArrayInputStream m = new ByteArrayInputStream(buf);
	    ObjectInputStream is = new ObjectInputStream(m);
	    is.setObjectInputFilter(LookupService.CLASS_FILTER);
	    obj = is.readObject();
	    is.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return obj;
    }
    public void addServiceMonitorListener(ServiceMonitorListener listener) {
	// Duplicates are judged by equals through contains, so adding the same listener twice still
	// notifies it once per event.
	if (serviceListeners.contains(listener)) {
	    return;
	}
	serviceListeners.add(listener);
    }
    public void removeServiceMonitorListener(ServiceMonitorListener listener) {
	serviceListeners.remove(listener);
    }
    public void addClassesMonitorListener(ClassesMonitorListener listener) {
	if (classesListeners.contains(listener)) {
	    return;
	}
	classesListeners.add(listener);
    }
    public void removeClassesMonitorListener(ClassesMonitorListener listener) {
	classesListeners.remove(listener);
    }
    public void addCallbackMonitorListener(CallbackMonitorListener listener) {
	if (callbackMonitorListeners.contains(listener)) {
	    return;
	}
	callbackMonitorListeners.add(listener);
    }
    public void removeCallbackMonitorListener(CallbackMonitorListener listener) {
	callbackMonitorListeners.remove(listener);
    }
    public void run() {
	try {
	    while (true) {
		// Blocks until the server sends a frame; the loop ends only when an exception escapes,
		// such as end of stream or a listener throwing, which finishes the thread.
		int mode = in.readInt();
		if (debug) {
		    System.out.println("AsyncSocket: run: from server mode=" + mode);
		}
		if (mode == 1) {
		    int size = in.readInt();
		    byte[] buf = new byte[size];
		    in.readFully(buf);
		    // A null from getObject matches none of the instanceof checks and is reported as
		    // unknown type null.
		    Object obj = getObject(buf);
		    if (obj instanceof ServiceMonitorEvent) {
			ServiceMonitorEvent event = (ServiceMonitorEvent) obj;
			fireServiceMonitorEvent(event);
		    } else if (obj instanceof ClassesMonitorEvent) {
			ClassesMonitorEvent event = (ClassesMonitorEvent) obj;
			fireClassesMonitorEvent(event);
		    } else if (obj instanceof CallbackMonitorEvent) {
			CallbackMonitorEvent event = (CallbackMonitorEvent) obj;
			fireCallbackMonitorEvent(event);
		    } else {
			System.out.println("AsyncSocket: run: unknown type " + (obj == null ? "null" : obj.getClass().getName()) + " " + obj);
		    }
		} else {
		    // With a mode other than 1, no length or payload is read for this frame.
		    System.out.println("AsyncSocket: run: mode is not object: mode=" + mode);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    void fireClassesMonitorEvent(ClassesMonitorEvent event) throws Exception {
	// The count is read once before the loop; each listener gets the event through
	// interfaceFileDownloaded.
	int size = classesListeners.size();
	for (int i = 0; i < size; i++) {
	    ClassesMonitorListener listener = (ClassesMonitorListener) classesListeners.elementAt(i);
	    listener.interfaceFileDownloaded(event);
	}
    }
    void fireCallbackMonitorEvent(CallbackMonitorEvent event) throws Exception {
	int size = callbackMonitorListeners.size();
	for (int i = 0; i < size; i++) {
	    CallbackMonitorListener listener = (CallbackMonitorListener) callbackMonitorListeners.elementAt(i);
	    // The added check is tested first, so it wins if both flags are set; an event with neither
	    // is logged once per listener.
	    if (event.isCallbackAdded()) {
		listener.callbackAdded(event);
	    } else if (event.isCallbackRemoved()) {
		listener.callbackRemoved(event);
	    } else {
		System.out.println("AsyncSocket: fireCallbackMonitorEvent: unknown event state " + event);
	    }
	}
    }

    void fireServiceMonitorEvent(ServiceMonitorEvent event) throws Exception {
	int size = serviceListeners.size();
	if (debug) {
	    System.out.println("AsyncSocket: fireServiceMonitorEvent: listeners size=" + size + ", event state=" + event.getState());
	}
	for (int i = 0; i < size; i++) {
	    ServiceMonitorListener listener = (ServiceMonitorListener) serviceListeners.elementAt(i);
	    if (debug) {
		System.out.println("AsyncSocket: fireServiceMonitorEvent: listener=" + listener);
	    }
	    // getState selects one of four callbacks; any other state is logged once per listener and
	    // no callback runs.
	    if (event.getState() == ServiceMonitorEvent.SERVICE_ADDED) {
		listener.serviceAdded(event);
	    } else if (event.getState() == ServiceMonitorEvent.SERVICE_REMOVED) {
		listener.serviceRemoved(event);
	    } else if (event.getState() == ServiceMonitorEvent.SERVICE_REPLACED) {
		listener.serviceReplaced(event);
	    } else if (event.getState() == ServiceMonitorEvent.SERVICE_TIMEOUT) {
		listener.serviceTimeout(event);
	    } else {
		System.out.println("AsyncSocket: fireServiceMonitorEvent: unknown state=" + event.getState());
	    }
	}
    }
}
