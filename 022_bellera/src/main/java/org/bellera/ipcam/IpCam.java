package org.bellera.ipcam;

import java.io.IOException;

/**
 * Camera that can run a background snapshot thread. getLastSnapShot returns the previously taken
 * image, so check hasLastSnapShot first, since none may exist yet. getSnapShot fetches a new image
 * and may throw IOException. reset clears the camera settings.
 */
public interface IpCam {


	/**
	 * カメラの親画面を返す。
	 * @return
	 */
	public String getHomeUrl();

	/**
	 * カメラの名前を返す。
	 * @return
	 */
	public String getName();

	/**
	 * カメラの名前をセットする。
	 * @param name
	 */
	public void setName(String name);

	/**
	 * カメラのIP
	 * @return
	 */
	public String getIp();

	/**
	 * カメラのIPをセットする。
	 * @param ip
	 */
	public void setIp(String ip);

	/**
	 * カメラのIPがあるかどうか。
	 * @return
	 */
	public boolean hasIp();

	/**
	 * カメラのポートを返す。通常、ネットワークカメラの場合は80。
	 * コントロールカメラの場合は、-1、または、カメラのSerialポート番号を返す。
	 * @return
	 */
	public int getPort();

	/**
	 * カメラのポートをセットする。通常、ネットワークカメラの場合は80。
	 * コントロールカメラの場合は、-1、または、カメラのSerialポート番号をセットする。
	 * @param port
	 */
	public void setPort(int port);

	/**
	 * カメラIDを返す。
	 * @return
	 */
	public String getId();

	/**
	 * カメラIDをセットする。
	 * @param id
	 */
	public void setId(String id);

	/**
	 * カメラPasswordを返す。
	 * @return
	 */
	public String getPassword();

	/**
	 * カメラPasswordをセットする。
	 * @param password
	 */
	public void setPassword(String password);

	/**
	 * カメラのスナップショット機能を返す。
	 * @return
	 */
	public boolean isSnapShotCapability();


	/**
	 * カメラのスナップショットスレッドが走っているかを返す。
	 * @return
	 */
	public boolean isSnapShotRunning();

	/**
	 * スナップショットスレッドを終了する。
	 */
	public void stopSnapShotThread();

	/**
	 * スナップショットスレッドを開始する。
	 */
	public void startSnapShotThread();

	/**
	 * 直前に取得したスナップショット画像が存在するかを返す。
	 * @return
	 */
	public boolean hasLastSnapShot();

	/**
	 * 直前に取得したスナップショットを返す。
	 * @return
	 */
	public byte[] getLastSnapShot();

	/**
	 * 新しいスナップショットを返す。
	 * @return
	 * @throws IOException
	 */
	public byte[] getSnapShot() throws IOException;

	/**
	 * カメラの情報をクリアする。
	 */
	public void reset();
}
