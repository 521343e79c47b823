/*
 * Declares MP3 playback from a file or an input stream, with an optional auto-loop flag. It also
 * provides stop, a playing check and registration of Mp3PlayerListener callbacks; the one-argument
 * play overloads leave the loop choice to the implementation.
 */
package org.bellera.mp3player;

import java.io.File;
import java.io.InputStream;

public interface Mp3Player {
	public void play(File file, boolean isAutoLoop) throws Exception;
	public void play(File file) throws Exception;
	public void play(InputStream inputStream) throws Exception;
	public void play(InputStream inputStream, boolean isAutoLoop) throws Exception;
	public void stop() throws Exception;
	public void addMp3PlayerListener(Mp3PlayerListener listener);
	public void removeMp3PlayerListener(Mp3PlayerListener listener);
	public boolean isPlaying();
}
