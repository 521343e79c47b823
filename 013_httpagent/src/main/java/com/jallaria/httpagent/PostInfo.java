/*
 * The constructor stores all six values as given, and the getters hand them back. The headers
 * Properties and the body array are the caller's own objects, not copies, so later changes by the
 * caller show through.
 */
package com.jallaria.httpagent;

import java.util.Properties;

// what a POST request sends: where (host, port, action), its extra headers, content type and body
public class PostInfo
{
	String host = null;
	/**
	 * This 80 initializer is always overwritten by the constructor's port argument.
	 */
	int port = 80;
	String action = null;
	Properties headers = null;
	String contentType = null;
	byte[] postBody = null;

	public PostInfo(String host, int port, String action, Properties headers, String contentType, byte[] postBody)
	{
		this.host = host;
		this.port = port;
		this.action = action;
		this.headers = headers;
		this.contentType = contentType;
		this.postBody = postBody;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public String getAction()
	{
		return action;
	}

	public Properties getHeaders()
	{
		return headers;
	}

	public String getContentType()
	{
		return contentType;
	}

	public byte[] getPostBody()
	{
		return postBody;
	}
}
