package org.bellera.remotedslr;

/**
 * Both release calls declare Exception, so callers must handle any checked failure.
 */
public interface RemoteDslr {
	/**
	 * 接続文字列を設定する
	 * @param connectionString
	 */
	public void setConnectionString(String connectionString);
	
	/**
	 * リモートDSLRのシャッターを切る。
	 * @throws Exception
	 */
	public void release() throws Exception;
	
	/**
	 * リモートDSLRのシャッターを切り、写真のバイト配列を取得する。
	 * @throws Exception
	 */
	public byte[] releaseAndGetImageBytes() throws Exception;
	
}
