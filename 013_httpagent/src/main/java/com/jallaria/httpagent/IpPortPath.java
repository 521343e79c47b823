package com.jallaria.httpagent;

import java.net.MalformedURLException;
import java.net.URL;

// the host, port (80 if none) and path of a http url
public class IpPortPath
{
	String ip = null;
	int port = 80;
	String path = "/";

	public IpPortPath(String url) throws MalformedURLException
	{
		URL u = new URL(url);
		ip = u.getHost();
		if(u.getPort() != -1)
		{
			port = u.getPort();
		}
		if(u.getPath().length() > 0)
		{
			path = u.getPath();
		}
	}

	public String getIp()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public String getPath()
	{
		return path;
	}
}
