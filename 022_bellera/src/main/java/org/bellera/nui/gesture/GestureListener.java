/*
 * Callbacks for gesture sessions: start and focus carry x, y, z coordinates, circle carries a
 * value with x and y, and end carries nothing.
 */
package org.bellera.nui.gesture;

public interface GestureListener {
	public void onFocus(float x, float y, float z);
	public void onCircle(float value, float x, float y);
	public void onSessionStart(float x, float y, float z);
	public void onSessionEnd();
}
