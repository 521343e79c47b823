/*
 * Sends and receives Java-serialized objects over a pair of data streams, framing each one as an
 * int mode of 1, an int byte count, then the serialized bytes. writeObject serializes through
 * getBytes and flushes; readObject reads one frame and deserializes it through getObject, which
 * applies LookupService.CLASS_FILTER. The constructor sets the two streams, and every read and
 * write goes through them.
 */
package com.jallaria.uspace.managercenter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bellera.uspace.lookup.LookupService;

public abstract class ManagerCommandHandler {
	public boolean debug = false;
	private DataInputStream in = null;
	private DataOutputStream out = null;

	ManagerCommandHandler(DataInputStream in, DataOutputStream out) {
		this.in = in;
		this.out = out;
	}

	Object readObject() throws Exception {
		Object obj = null;
		// A mode other than 1 consumes only that int and returns null, leaving any following bytes
		// on the stream.
		int mode = in.readInt();
		if (mode == 1) {
			int size = in.readInt();
			// The size comes from the stream, so a negative value throws
			// NegativeArraySizeException here.
			byte[] buf = new byte[size];
			in.readFully(buf);
			obj = getObject(buf);
		} else {
			System.out
					.println("ManagerCommandHandler: readObject: mode is not object: mode="
							+ mode);
		}

		return obj;
	}

	void writeObject(Object obj) throws Exception {
		if (obj == null) {
			System.out.println("ManagerCommandHandler: writeObject: obj is null");
		}
		out.writeInt(1);
		byte[] buf = getBytes(obj);
		int size = buf.length;
		out.writeInt(size);
		out.write(buf);
		out.flush();
		if (debug)
			System.out.println("ManagerCommandHandler: writeObject: flushed obj="
					+ obj);
	}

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
		// If serialization throws, whatever bytes were written before the failure are still
		// returned.
		return m.toByteArray();
	}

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
}
