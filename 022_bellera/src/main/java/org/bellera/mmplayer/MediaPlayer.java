/*
 * Declares basic playback controls: play a medium named by a string, file or URL, then stop,
 * pause, resume, and query looping; every method may throw.
 */
package org.bellera.mmplayer;

import java.io.File;
import java.net.URL;

public interface MediaPlayer {
	public void play(String mediaName) throws Exception;
	public void play(File file) throws Exception;
	public void play(URL url) throws Exception;
	public void stop() throws Exception;
	public void pause() throws Exception;
	public void resume() throws Exception;
	public boolean isAutoLoop() throws Exception;
}
