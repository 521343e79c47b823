package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * the request body as a ServletInputStream; a request without body reads as empty.
 */
public class JallariaServletInputStream extends ServletInputStream {

	private InputStream in = null;

	public JallariaServletInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		return (in == null) ? -1 : in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return (in == null) ? -1 : in.read(b, off, len);
	}
}
