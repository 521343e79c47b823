package org.bellera.ipgps;

import java.io.IOException;

import org.bellera.gps.LatLong;
import org.bellera.user.IdPasswordBox;

/**
 * Reads and writes positions either for one default entry or for entries keyed by label, with
 * credentials from IdPasswordBox. Lat and lng go in as strings or as a LatLong, and every call may
 * throw IOException.
 */
public interface IpGpsService extends IdPasswordBox {

	/**
	 * GPS LatLongをIp公開カウンタから取得。
	 * @return
	 * @throws IOException
	 */
	public LatLong getLatLong() throws IOException;

	/**
	 * 指定したラベルのGPS LatLongを取得。
	 * @param label
	 * @return
	 * @throws IOException
	 */
	public LatLong getLatLong(String label) throws IOException;

	/**
	 * 指定したユーザーが存在するかの確認
	 * @param label
	 * @return
	 * @throws IOException
	 */
	public boolean containsKey(String label) throws IOException;

	/**
	 * GPS LatLongをIp公開カウンタに記録。
	 * @param lat
	 * @param lng
	 * @throws IOException
	 */
	public void setLatLong(String lat, String lng) throws IOException;

	/**
	 * GPS LatLongをIp公開カウンタに記録。
	 * @param latLong
	 * @throws IOException
	 */
	public void setLatLong(LatLong latLong) throws IOException;

	/**
	 * 指定したラベルのGPS LatLongを記録。
	 * @param label
	 * @param latLong
	 * @throws IOException
	 */
	public void setLatLong(String label, LatLong latLong) throws IOException;

	/**
	 * 指定したラベルのGPS LatLongを記録。
	 * @param label
	 * @param lat
	 * @param lng
	 * @throws IOException
	 */
	public void setLatLong(String label, String lat, String lng)
			throws IOException;


}
