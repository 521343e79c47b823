/*
 * Wraps raw header text and returns it as bytes in the platform default encoding.
 */
package com.jallaria.httpagent;

public class HeaderPairs
{
	String headerLines = "";
	
	public HeaderPairs()
	{
		
	}
	
	public HeaderPairs(String headerLines)
	{
		this.headerLines = headerLines;
	}

	public byte[] getHeaderPairsBytes() 
	{
		return headerLines.getBytes();
	}
}
