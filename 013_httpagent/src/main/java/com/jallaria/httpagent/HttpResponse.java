/*
 * Holds a parsed HTTP response: status code, headers looked up by lower-cased name, cookies, a
 * charset and the body stream. The body is read either through a Reader over the stream, using the
 * charset, or by draining the stream once into a cached byte array that getBodyString decodes.
 * Both paths read the same stream, so whichever runs first consumes it.
 */
package com.jallaria.httpagent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class HttpResponse
{
	// member
	Properties headers = new Properties ();
	InputStream bodyInputStream = null;
	Cookie[] cookies = null;
	
	int responseCode = 200;
	String charset = null;
	
	byte[] bodyBytes;
	
	/**
	 * Normalises a charset value by trimming it, dropping one trailing semicolon, then one leading
	 * and one trailing double quote, so ` "UTF-8"; ` becomes `UTF-8`. The semicolon goes first so
	 * the closing quote is at the end when the quote checks run; null is stored unchanged.
	 */
	public void setCharset(String charLine)
	{
		if(charLine != null)
		{
			charLine = charLine.trim();
			
			if(charLine.endsWith(";"))
			{
				charLine = charLine.substring(0, charLine.length()-1);
			}
			
			if(charLine.startsWith("\""))
			{
				charLine = charLine.substring(1);
			}
			
			if(charLine.endsWith("\""))
			{
				charLine = charLine.substring(0, charLine.length()-1);
			}
		}

		charset = charLine;
	}
	
	public String getCharset()
	{
		return charset;
	}

	public boolean hasCharset()
	{
		return (charset != null);
	}

	
	/**
	 * Only the lookup name is lower-cased, so a header matches only if it was stored under a
	 * lower-case key.
	 */
	public boolean containsHeader(String name)
	{

		name = name.toLowerCase();
		return headers.containsKey(name);
	}
	
	public String getHeader(String name)
	{
		name = name.toLowerCase();
		return headers.getProperty(name);
	}
	
	/**
	 * A missing or empty header gives 0, and any other non-integer text throws
	 * NumberFormatException.
	 */
	public int getHeaderInt(String name)
	{
		String str = getHeader(name);
		if(str == null || str.length() == 0) return 0;
		return Integer.parseInt(str);
	}
	
	public double getHeaderDouble(String name)
	{
		String str = getHeader(name);
		if(str == null || str.length() == 0) return 0.0;
		return Double.parseDouble(str);
	}
	
	public void setResponseCode(int code)
	{
		responseCode = code;
	}
	
	public int getResponseCode()
	{
		return responseCode;
	}
	
	public Properties getHeaders()
	{
		return headers;
	}
	
	public void setHeaders(Properties headers)
	{
		this.headers = headers;
	}
	
	public void setBodyInputStream(InputStream in)
	{
		bodyInputStream = in;
	}
	
	public InputStream getBodyInputStream()
	{
		return bodyInputStream;
	}
	
	public boolean hasBodyInputStream()
	{
		return (bodyInputStream!=null);
	}
	
	public void setCookies(Cookie[] cookies)
	{
		this.cookies = cookies;
	}
	
	public boolean hasCookies()
	{
		return (cookies!=null && cookies.length != 0);
	}
	
	/**
	 * A null or empty charset falls back to the platform default encoding.
	 */
	public Reader getBodyReader() throws UnsupportedEncodingException
	{
		Reader r = null;
		if(charset != null && charset.equals("") == false)
		{
			r = new InputStreamReader(bodyInputStream, charset);
		}
		else
		{
			System.out.println("getBodyReader: using system prop file.encoding=" + System.getProperty("file.encoding"));
			r = new InputStreamReader(bodyInputStream);
		}
		return r;
	}
	
	public String getBodyString() throws IOException
	{
		byte[] buf = getBodyBytes();
		String s = null;
		if(charset != null && charset.equals("") == false)
		{
			s = new String(buf, charset);
		}
		else
		{
			s = new String(buf);
		}
		return s;
	}


	public InputStream getInputStream() throws IOException
	{
		return bodyInputStream;	 	
	}
	
	/**
	 * hasCharset only tests for null, so an empty charset is passed to InputStreamReader here, and
	 * with no charset the body is decoded as MS949 rather than the platform default.
	 */
	public Reader getReader() throws IOException
	{
		Reader r = null;
		if(this.hasCharset())
		{
			System.out.println("HttpResponse getReader charset="+charset);
			r = new InputStreamReader(bodyInputStream, charset);
		}
		else
		{
			System.out.println("HttpResponse getReader: file.encoding="+System.getProperty("file.encoding"));
			// set default, but not pretty
			r = new InputStreamReader(bodyInputStream, "MS949");
		}
		return r;
	}
	
	/**
	 * Reads the stream one byte at a time until end of stream and caches the result, so later
	 * calls return the same array without touching the stream again.
	 */
	public byte[] getBodyBytes() throws
		IOException
	{
		if(bodyBytes != null)
		{
			return bodyBytes;
		}
		
		InputStream in = getBodyInputStream();

		
		ByteArrayOutputStream m = new ByteArrayOutputStream();
		
		// Any failure, including a null stream, is rethrown as an IOException that wraps the
		// cause.
		try {
			int i;
			while ((i = in.read ()) != -1) {
				m.write (i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.toString(), e);
		}
		
		m.flush();
		m.close();
		
		bodyBytes = m.toByteArray();
		return bodyBytes;
	}
	
	
}
