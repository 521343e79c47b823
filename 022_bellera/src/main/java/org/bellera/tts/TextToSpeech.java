/*
 * Declares speaking text, optionally waiting for it, and preparing text in advance.
 */
package org.bellera.tts;

public interface TextToSpeech 
{
	public void speak(String text) throws Exception;
	public void speak(String text, boolean wait) throws Exception;
	public void prepareSpeak(String text) throws Exception;
}
