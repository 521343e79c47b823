/*
 * Holds at most one ResetListener, with a setter, a presence check and a getter.
 */
package org.bellera.reset;

public interface ResetSource {
	
	public void setResetListener(ResetListener listener);
	
	public boolean hasResetListener();
	
	public ResetListener getResetListener();
}
