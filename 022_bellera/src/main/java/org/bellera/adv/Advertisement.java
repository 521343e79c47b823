/*
 * Declares methods to send a text message, add one and show the next one.
 */
package org.bellera.adv;

public interface Advertisement {

	public void sendMessage(String msg) throws Exception;
	
	public void addMessage(String msg) throws Exception;
	
	public void displayNextMessage() throws Exception;
}
