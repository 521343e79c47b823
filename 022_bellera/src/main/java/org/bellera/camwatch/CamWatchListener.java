/*
 * Receives warning start and end as channel plus image id, and face-recognition start and end as a
 * CamWatchEvent.
 */
package org.bellera.camwatch;

public interface CamWatchListener {

	public void onWarningStart(String channel, long imageId);
	public void onWarningEnd(String channel,long imageId);
	public void onFaceRecognizedStart(CamWatchEvent event);
	public void onFaceRecognizedEnd(CamWatchEvent event);
	
}
