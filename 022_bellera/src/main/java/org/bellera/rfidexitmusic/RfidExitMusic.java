package org.bellera.rfidexitmusic;

import java.io.File;

import org.bellera.rfidreader.TagGainListener;
import org.bellera.rfidreader.TagLossListener;

/**
 * Maps RFID tag strings to audio files and plays the file for a given tag. Starting and stopping
 * the reader, playback, and the gain and loss listeners are each handled by separate calls, and
 * the listener types are the ones RfidReader uses.
 */
public interface RfidExitMusic {
	/**
	 * RFIDリーダを開始する。
	 * @throws Exception
	 */
	public void startRfidReader() throws Exception;
	
	/**
	 * RFIDリーダを停止する。
	 * @throws Exception
	 */
	public void stopRfidReader() throws Exception;
	
	/**
	 * RFIDと音声ファイルのペアを追加する。
	 * @param rfid
	 * @param musicFile
	 */
	public void addRfidMusicMatch(String rfid, File musicFile);
	
	/**
	 * RFIDを元に音声ファイルのペアを削除する。
	 * @param rfid
	 */
	public void removeRfidMusicMatch(String rfid);
	
	/**
	 * 再生中の音声を終了させる。
	 * @throws Exception
	 */
	public void stopMusic() throws Exception;
	
	/**
	 * 現在再生中か
	 * @return
	 */
	public boolean isPlaying();
	
	/**
	 * RFIDを元に音楽が登録されているかどうか調べる
	 * @param rfid
	 * @return
	 */
	public boolean hasRfidMusicMatch(String rfid);
	
	/**
	 * RFIDに対応する音楽を再生する。
	 * @param rfid
	 * @throws Exception
	 */
	public void playMusic(String rfid) throws Exception;
	
	/**
	 * タグゲインのリスナを追加する
	 * @param listener
	 */
	public void addTagGainListener(TagGainListener listener);
	
	/**
	 * タグゲインのリスナを削除する
	 * @param listener
	 */
	public void removeTagGainListener(TagGainListener listener);
	
	/**
	 * タグロスのリスナを追加する
	 * @param listener
	 */
	public void addTagLossListener(TagLossListener listener);
	
	/**
	 * タグロスのリスナを削除する
	 * @param listener
	 */
	public void removeTagLossListener(TagLossListener listener);

	
}
