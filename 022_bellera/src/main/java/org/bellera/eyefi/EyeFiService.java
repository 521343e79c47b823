/*
 * Service that, once started, looks for files under a data folder and today's dated folder,
 * checking at a configurable millisecond interval, with FileFoundListener registration.
 */
package org.bellera.eyefi;

import java.io.File;

public interface EyeFiService {
	
	public void startFindingService();
	public void stopFindingService();
	
	public void addFileFoundListener(FileFoundListener listener);
	public void removeFileFoundListener(FileFoundListener listener);
	
	public long getCheckIntervalMillisec();
	public void setCheckIntervalMillisec(long checkIntervalMillisec);
	
	public File getDataFolder();
	public void setDataFolder(File dataFolder);
	
	public String getTodayDateString();
	public File getTodayFolder();
	public boolean hasTodayFolder();

	
}
