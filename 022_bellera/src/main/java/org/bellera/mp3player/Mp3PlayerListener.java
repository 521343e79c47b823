/*
 * Callbacks registered on an Mp3Player for when music starts and finishes.
 */
package org.bellera.mp3player;

public interface Mp3PlayerListener {
	public void musicStarted();
	public void musicFinished();
}
