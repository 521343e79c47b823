/*
 * Holds one message with its sender and channel; the constructor fixes all three strings, which
 * have getters but no setters.
 */
package org.bellera.usmssender;

public class UsmsItem 
{
	private String message = null;
	private String sender = null;
	private String channel = null;
	
	public UsmsItem(String message, String sender, String channel)
	{
		this.message = message;
		this.sender = sender;
		this.channel = channel;
	}
	public String getMessage()
	{
		return message;
	}
	public String getSender()
	{
		return sender;
	}
	public String getChannel()
	{
		return channel;
	}
}
