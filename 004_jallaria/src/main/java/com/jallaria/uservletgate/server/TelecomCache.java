/*
 * Holds a telecom id and a string. The id selects the content type through Telecom and answers the
 * type tests, where 0 means web and 1, 2 and 3 each match one carrier test.
 */
package com.jallaria.uservletgate.server;

import org.cydalor.mobile.Telecom;

public  class TelecomCache{
	int  telecomId = 1;
	String  string = null;
	public TelecomCache(int telecomId){
		this.telecomId = telecomId;
	}
	public TelecomCache(int telecomId,String string){
		this.telecomId = telecomId;
		this.string = string;
	}
	/**
	 * Bytes are decoded with a fixed charset; if decoding fails, the exception text is stored as
	 * the string instead.
	 */
	public TelecomCache(int telecomId,byte[] buf){
		this.telecomId = telecomId;
		try{
			string = new String(buf ,"KSC5601");
		}catch(Exception e){
			string = e.toString();		
		}
	}
	public int getTelecomId(){
		return telecomId;
	}
	public boolean  isSKTelecom(){
		if(telecomId == 1){
			return true;
		}
		return false;
	}
	public boolean  isKTF(){
		if(telecomId == 2){
			return true;
		}
		return false;
	}
	public boolean  isLGTelecom(){
		if(telecomId == 3){
			return true;
		}
		return false;
	}
	public boolean  isWeb(){
		if(telecomId == 0){
			return true;
		}
		return false;
	}

	public void  setString(String string){
		this.string = string;
	}
	/**
	 * The content type depends only on telecomId, not on the stored string.
	 */
	public  String  getContentType(){
		return Telecom.getContentTypeForTelecom(telecomId);
	}
	public String   getString(){
		return string;
	}
	public String toString(){
		return string;
	}
}
