/*
 * Declares start and stop controls for gesture finding, including startSingleThread, which may
 * throw, and registration of GestureListener callbacks.
 */
package org.bellera.nui.gesture;

public interface GestureFinderService {
	public void startSingleThread() throws Exception;
	public void stopThread();
	public void startThread();
	public void addGestureListener(GestureListener listener) throws Exception;
	public void removeGestureListener(GestureListener listener) throws Exception;
}
