package org.bellera.rfidreader;

/**
 * SpaceAPI標準のRFIDリーダ実装インタフェース。
 * 
 *
 */
public interface RfidReader {
	
	/**
	 * リーダがタグを検出したときの動作を登録する。
	 * @param listener
	 */
	public void addTagGainListener(TagGainListener listener);
	
	/**
	 * リーダがタグを切り離したときの動作を登録する。
	 * @param listener
	 */
	public void addTagLossListener(TagLossListener listener);
	
	/**
	 * タグ検出リスナを削除する。
	 * @param listener
	 */
	public void removeTagGainListener(TagGainListener listener);
	
	/**
	 * タグ切り離しリスナを削除する。
	 * @param listener
	 */
	public void removeTagLossListener(TagLossListener listener);

	/**
	 * リーダを起動する。
	 * 
	 * @throws Exception
	 */
	public void startReader() throws Exception;

	/**
	 * リーダを停止する。
	 * 
	 * @throws Exception
	 */
	public void stopReader() throws Exception;

}
