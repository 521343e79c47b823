/*
 * Callback invoked with a piece of received text as a string.
 */
package org.bellera.voicetext;

public interface VoiceTextListener 
{
	public void voiceTextReceived(String text);
}
