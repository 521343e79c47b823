package org.bellera.beacon;

import java.util.Vector;

import org.bellera.beacon.event.BeaconEventListener;

/**
 * When beacon systems detects region event such as in or out, It will call BeaconEventListener.onBeaconIn() 
 * or onBeaconOut().
  *<br><br><b>How to build</b>
 *<pre>
 *	BeaconTag tag = new BeaconTag(uuid, major, minor, interval);
 *	trigger = new BeaconTrigger(tag);
 *	trigger.addBeaconEventListener(new BeaconEventListener () {
 *		@Override
 *		public void onBeaconIn(BeaconEvent evt) {
 *			// Do something
 *		}
 *		@Override
 *
 *		public void onBeaconOut(BeaconEvent evt) {
 *			// Do something
 *		}
 *	});
 *</pre>
 *<br><b>How to use</b>
 *<pre>
 *	svcBeacon.addBeaconTrigger(trigger);
 *</pre>
 */
public class BeaconTrigger {
	/**
	 * The trigger holds a Vector, so adds and removes from different threads are synchronized per
	 * call.
	 */
	private BeaconTag tag;
	private Vector <BeaconEventListener> listeners = new Vector<BeaconEventListener>();
	
	public BeaconTrigger(BeaconTag tag) {
		this.tag = tag;
	}
	/**
	 * add BeaconEventListener for event detection
	 * @param l BeaconEventListener to detect events
	 */
	public void addBeaconEventListener (BeaconEventListener l) {
		// Duplicates are allowed. A listener added twice is kept once after a single remove.
		listeners.add(l);
	}
	/**
	 * remove one of BeaconEventListeners
	 * @param l one of BeaconEventListeners
	 */
	public void removeBeaconEventListener (BeaconEventListener l) {
		// Removes only the first matching entry. Removing an absent listener leaves the list
		// unchanged.
		listeners.remove(l);
	}
	/**
	 * remove all of BeaconEventListeners
	 */
	public void removeAllBeaconEventListeners () {
		listeners.clear();
	}
}
