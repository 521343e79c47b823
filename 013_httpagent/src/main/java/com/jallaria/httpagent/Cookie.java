package com.jallaria.httpagent;

// a cookie the server set (Set-Cookie: key=value), sent back on the next requests to the host that set it
public class Cookie
{
	String key = null;
	String value = null;
	String host = null;

	public Cookie(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
