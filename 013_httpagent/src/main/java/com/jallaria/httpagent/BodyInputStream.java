package com.jallaria.httpagent;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

// the response stream of a request's socket; closing it closes the socket
public class BodyInputStream extends FilterInputStream
{
	Socket socket = null;

	public BodyInputStream(InputStream in, Socket socket)
	{
		super(in);
		this.socket = socket;
	}

	public void close() throws IOException
	{
		super.close();
		socket.close();
	}
}
