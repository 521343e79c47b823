/*
 * Receives skeleton detections as events, plus user changes (new, exit, re-entered, lost), each
 * identified by an integer user id.
 */
package org.bellera.nui;

public interface NaturalUserListener {
	public void onDetected(NaturalUserEvent event);
	public void onNewUserDetected(int id);
	public void onUserExit(int id);
	public void onUserReentered(int id);
	public void onUserLost(int id);
}
