/*
 * Callback that receives a TagLossEvent whenever a tag is lost.
 */
package org.bellera.rfidreader;

public interface TagLossListener {
	public void tagLost(TagLossEvent tle);
}
