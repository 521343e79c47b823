/*
 * Callback that receives a RangefinderEvent when the range changes.
 */
package org.bellera.rangefinder;

public interface RangefinderListener {
	public void rangeChanged(RangefinderEvent event);
}
