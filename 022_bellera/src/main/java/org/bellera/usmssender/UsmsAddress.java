package org.bellera.usmssender;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Address of a USMS server, read from a .usms file: a properties file with id, ip and port.
 */
public class UsmsAddress 
{
	private String id = null;
	private String ip = null;
	private int port = 0;
	
	public UsmsAddress(File file) throws IOException
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(file);
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		id = p.getProperty("id");
		ip = p.getProperty("ip");
		port = Integer.parseInt(p.getProperty("port").trim());
	}
	public String getId()
	{
		return id;
	}
	public String getIp()
	{
		return ip;
	}
	public int getPort()
	{
		return port;
	}
}
