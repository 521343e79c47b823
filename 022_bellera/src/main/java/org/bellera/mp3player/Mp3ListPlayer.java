/*
 * Adds reservations to Mp3Player: single files or whole folders are reserved, counted and listed,
 * then played through playReservedFiles, optionally with the auto-renew flag.
 */
package org.bellera.mp3player;

import java.io.File;

public interface Mp3ListPlayer extends Mp3Player {
	public void reserveFile(File file);
	public boolean hasReservedFile();
	public boolean hasReservedFile(File file);
	public int getReservedFileCount();
	public File[] getReservedFiles();
	public void playReservedFiles() throws Exception;
	public void playReservedFiles(boolean isAutoRenew);
	public void reserveFolder(String folderName);
	public void reserveFolder(File folder);
}
