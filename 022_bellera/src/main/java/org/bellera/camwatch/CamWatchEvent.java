/*
 * Event that carries the channel and image id of a camera image, along with the source that raised
 * it.
 */
package org.bellera.camwatch;

import java.util.EventObject;

/**
 * 침입관제는 warning 이미지 판단과 face recognition 이 가능하다.
 */
public class CamWatchEvent extends EventObject {

	private String channel;
	private long imageId;
	
	public CamWatchEvent(Object src, String channel, long imageId) {
		// EventObject throws IllegalArgumentException on a null source, so src must not be null.
		super(src);
		
		this.channel = channel;
		this.imageId = imageId;
	}
	
	public String getChannel() {
		return this.channel;
	}

	public long getImageId() {
		return this.imageId;
	}
	
}
