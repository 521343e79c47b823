package org.bellera.rfidsms;

import org.bellera.rfidreader.RfidReader;
import org.bellera.sms.SMS;

public interface RfidSmsSender {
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
	 * RFIDとSMSのペアを追加する。
	 * @param rfid
	 * @param _sms
	 */
	public void addRfidSmsMatch(String rfid, SMS _sms);
	
	/**
	 * Takes the name, number and message as separate strings instead of an SMS object.
	 */
	public void addRfidSmsMatch(String _rfid, String _smsName, String _smsNumber, String _smsMessage);
	
	/**
	 * RFIDを元にSMSを削除する。
	 * @param rfid
	 */
	public void removeRfidSmsMatch(String rfid);
	
	/**
	 * RFIDを元にSMSを取得する。
	 * @param rfid
	 * @return SMS。登録なければnull。
	 */
	public SMS getSms(String rfid);
	
	/**
	 * RFIDを元にSMS登録されているかどうか調べる
	 * @param rfid
	 * @return
	 */
	public boolean hasRfidSmsMatch(String rfid);
	
	/**
	 * Declares Exception, so callers must handle failure when fetching the reader.
	 */
	public RfidReader getRfidReader() throws Exception;

	
}
