/*
 * Message that wraps raw media bytes tagged with a TYPE_ constant. The bytes go to the Message
 * constructor and come back through getObject, and the name is stored under the key name.
 */
package org.bellera.smartcity.protocol.media;

import org.bellera.messagegrid.Message;

public class MediaData extends Message{
	public static final int TYPE_NONE=0;
	public static final int TYPE_WAVE=1;
	
	private int mediaType=0;
	public MediaData(byte[] bytes,int mediaDataType){
		super(bytes);
		this.mediaType=mediaDataType;
	}
	public int getMediaType(){
		return this.mediaType;
	}
	public byte[] getMediaBytes(){
		return (byte[])getObject();
	}
	public void setName(String name){
		this.put("name",name);
	}
	public String getName(){
		return this.getString("name");
	}
}
