/*
 * Declares sending a single UsmsItem, which may throw any exception.
 */
package org.bellera.usmssender;

public interface UsmsSender 
{
	public void sendUsmsItem(UsmsItem usmsItem) throws Exception;
}
