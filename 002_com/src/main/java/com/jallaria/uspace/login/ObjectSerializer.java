/*
 * Turns one object into a byte array with standard Java serialization at construction, then
 * exposes the bytes and their count.
 */
package com.jallaria.uspace.login;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {
	private byte[] bytes = null;
	public ObjectSerializer(Serializable object) {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(buf);
			out.writeObject(object);
			out.flush();
			out.close();
			buf.close();
			// The bytes are taken only after the object stream is closed, so all buffered output
			// is included. If serialization throws, the error is only printed and bytes stays
			// null.
			bytes = buf.toByteArray();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getLength() {
		return bytes.length;
	}
	
	public byte[] getBytes() {
		return bytes;
	}
}
