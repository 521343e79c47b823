/*
 * Callback that receives a TagGainEvent whenever a tag is gained.
 */
package org.bellera.rfidreader;

public interface TagGainListener {
	public void tagGained(TagGainEvent tge);
}
