/*
 * Opens a manager connection to a uspace server with the same login handshake as AsyncSocket but
 * ending with "sync", then performs request and reply exchanges. sendSyncCommand writes one
 * framed, Java-serialized command and then blocks reading exactly one reply frame before
 * returning. Both directions use an int mode of 1, an int length and the serialized bytes.
 */
package com.jallaria.uspace.manager;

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

import org.bellera.uspace.lookup.LookupService;

class SyncSocket {
    public static boolean debug = false;
    Socket soc = null;
    DataInputStream in = null;
    DataOutputStream out = null;
    SyncSocket(String id, String password, String ip, int port) throws IOException {
	soc = new Socket(ip, port);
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
	in.readInt();
	out.writeUTF(id);
	out.writeUTF(password);
	out.flush();
	int r = in.readInt();
	// On refusal the extra int is skipped and the server's message is kept for the exception text.
	if (r != 0) {
	    in.readInt();
	    String msg = in.readUTF();
	    throw new IOException("login failed for id=" + id + ", " + msg);
	}
	out.writeUTF("sync");
	out.flush();
	if (debug) {
	    System.out.println("SyncSocket: ready ok, ip=" + ip + " port=" + port);
	}
    }
    public Object sendSyncCommand(SyncCommand command) throws Exception {
	if (debug) {
	    System.out.println("SyncSocket: sendCommand: " + command);
	}
	out.writeInt(1);
	byte[] buf = getBytes(command);
	out.writeInt(buf.length);
	out.write(buf);
	out.flush();
	Object obj = null;
	// The reply is read right after the request; mode 1 carries a length-prefixed object, and any
	// other mode returns null without reading further.
	int mode = in.readInt();
	if (debug) {
	    System.out.println("SyncSocket: sendSyncCommand: return mode=" + mode);
	}
	if (mode == 1) {
	    int size = in.readInt();
	    buf = new byte[size];
	    in.readFully(buf);
	    obj = getObject(buf);
	    if (debug) {
		System.out.println("SyncSocket: sendCommand: return " + obj);
	    }
	} else {
	    System.out.println("SyncSocket: sendCommand: return is not object");
	}
	return obj;
    }
    /**
     * Same filtered deserialization as AsyncSocket.getObject: a failure prints the trace and
     * returns null, which a caller of sendSyncCommand cannot tell apart from a reply whose mode is
     * not 1.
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
    /**
     * On a serialization error the partial buffer is still returned, and sendSyncCommand sends it
     * as the payload with its own length.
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
}
