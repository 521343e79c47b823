package org.bellera.rfidgreeting;

import org.bellera.rfidreader.RfidReader;

public interface RfidGreetingService {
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
	 * RFIDと挨拶メッセージのペアを追加する。
	 * @param rfid
	 * @param greetingMessage
	 */
	public void addRfidGreetingMatch(String rfid, String greetingMessage);
	
	/**
	 * RFIDを元に挨拶メッセージのペアを削除する。
	 * @param rfid
	 */
	public void removeGreetingMatch(String rfid);
	
	/**
	 * RFIDを元に挨拶が登録されているかどうか調べる
	 * @param rfid
	 * @return
	 */
	public boolean hasRfidGreetingMatch(String rfid);
	
	/**
	 * Declares Exception, so obtaining the reader may itself fail. The remove method is named
	 * removeGreetingMatch, not removeRfidGreetingMatch.
	 */
	public RfidReader getRfidReader() throws Exception;

	
}
