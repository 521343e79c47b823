/*
 * Pairs an RFID tag string with a music File in a Serializable holder. Both fields start null and
 * are set through the constructor or setters without checks.
 */
package org.bellera.rfidmusic;

import java.io.File;
import java.io.Serializable;

/**
 * RFIDと音楽のペアをserialize化して保持するクラス
 *
 */
public class RfidMusicItem implements Serializable {
	private static final long serialVersionUID = 1L;
	String rfid = null;
	File musicFile = null;
	
	public RfidMusicItem(String rfid, File musicFile){
		this.rfid = rfid;
		this.musicFile = musicFile;		
	}
	
	public File getMusicFile() {
		return musicFile;
	}
	public void setMusicFile(File musicFile) {
		this.musicFile = musicFile;
	}
	public String getRfid() {
		return rfid;
	}
	public void setRfid(String rfid) {
		this.rfid = rfid;
	}

}
