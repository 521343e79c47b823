/*
 * Contract for a screen that shows media files taken from a folder or added one by one. It also
 * covers web viewing where canSupportWeb allows it, full-screen state, a display interval, and
 * mouse listeners. Most media methods come in String and File pairs.
 */
package org.bellera.screen;

import java.awt.event.MouseListener;
import java.io.File;

/**
 * A screen showing media files (images) in a cycle, and web pages where supported.
 */
public interface SmartScreen {
	public boolean canSupportWeb();
	public void viewWeb(String url);
	public boolean canSuportMovie();
	public void addMediaFile(String file);
	public void addMediaFile(File file);
	public void addMediaFileAtNow(String file);
	public void addMediaFileAtNow(File file);
	public void removeMediaFile(String file);
	public void removeMediaFile(File file);
	public void removeAllMedia();
	public void setMediaFolder(String path);
	public void setMediaFolder(File path);
	public File getMediaFolder();
	public void startService();
	public void stopService();
	public void setFullScreen(boolean b);
	public boolean isFullScreen();
	/**
	 * Interval in milliseconds, as the method names state.
	 */
	public long getIntervalMsec();
	public void setIntervalMsec(long msec);
	public void setVisible(boolean b);
	public void addMouseListener(MouseListener mouseListener);
	public void removeMouseListener(MouseListener mouseListener);
	public void removeAllMouseListeners();
}
