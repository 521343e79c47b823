/*
 * Declares WAV playback from bytes or from a File, each also overloaded with a playAgain flag.
 */
package org.bellera.audioplayer;

import java.io.File;

public interface AudioPlayerService {
	public void playWav (byte[] wavBytes) throws Exception;
	public void playWav (File file) throws Exception;
	public void playWav (byte[] wavBytes, boolean playAgain) throws Exception;
	public void playWav (File file, boolean playAgain) throws Exception;
}
