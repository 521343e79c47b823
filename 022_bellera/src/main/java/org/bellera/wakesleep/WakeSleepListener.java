/*
 * Callbacks for woken, sleeping and slept events, each given a WakeSleepEvent.
 */
package org.bellera.wakesleep;

public interface WakeSleepListener 
{
	public void woken(WakeSleepEvent e);
	public void sleeping(WakeSleepEvent e);
	public void slept(WakeSleepEvent e);
}
