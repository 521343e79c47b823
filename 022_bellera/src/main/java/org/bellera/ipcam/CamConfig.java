package org.bellera.ipcam;

/**
 * Read-only camera connection settings: address, credentials and port, with no setters in this
 * interface.
 */
public interface CamConfig {


	/**
	 * カメラのIP
	 *
	 * @return
	 */
	public String getCamIp();

	/**
	 * カメラのIPがあるかどうか。
	 *
	 * @return
	 */
	public boolean hasCamIp();

	/**
	 * カメラIDを返す。
	 *
	 * @return
	 */
	public String getCamId();

	/**
	 * カメラPasswordを返す。
	 *
	 * @return
	 */
	public String getCamPassword();

	/**
	 * カメラのポートを返す。通常、ネットワークカメラの場合は80。
	 * コントロールカメラの場合は、-1、または、カメラのSerialポート番号を返す。
	 *
	 * @return
	 */
	public int getCamPort();
}
