/*
 * A checked exception with only a message; UrlSMS throws it for an unrecognised telecom code.
 */
package org.bellera.sms;

public class UnknownTelecomException extends Exception
{

	public UnknownTelecomException(String msg) 
	{
		super(msg);
	}
}
