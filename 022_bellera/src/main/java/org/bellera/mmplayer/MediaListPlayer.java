/*
 * Declares a media player that keeps an indexed list of media, added from a URL, input stream,
 * string or file, and read back by index, as the current item or all at once. It also steps
 * through the list on top of the single-item controls of MediaPlayer.
 */
package org.bellera.mmplayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public interface MediaListPlayer extends MediaPlayer {
	public void playNext() throws Exception;
	public boolean hasNext() throws Exception;
	public int getMediaCount() throws Exception;
	public URL[] getMediaURLs() throws Exception;
	public URL getMediaURL() throws Exception;
	public URL getMediaURL(int index) throws Exception;
	public InputStream getMedia() throws Exception;
	public InputStream getMedia(int index) throws Exception;
	public void addMedia(URL url) throws Exception;
	public void addMedia(InputStream inputStream) throws Exception;
	public void addMedia(String str) throws Exception;
	public void addMedia(File file) throws Exception;
}
