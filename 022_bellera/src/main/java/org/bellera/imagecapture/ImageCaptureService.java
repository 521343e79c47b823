/*
 * Contract for a camera image source that holds address and credential settings and returns frames
 * as JPEG bytes or a BufferedImage. The save variants return the same JPEG bytes they write.
 * isNetworkBased tells whether the IP and port settings apply.
 */
package org.bellera.imagecapture;

import java.awt.image.BufferedImage;
import java.io.File;

public interface ImageCaptureService {
	public void setIp(String ip);

	public void setPort(int port);

	public String getIp();

	public int getPort();

	public String getModelName();

	public void setIpPort(String ip, int port);

	public void setId(String id);

	public void setPassword(String password);

	public void setIdPassword(String id, String password);

	public String getId();

	public boolean isNetworkBased();

	public byte[] getImageJpeg() throws Exception;
	public BufferedImage getBufferedImage() throws Exception;

	/**
	 * Writes the captured JPEG to the given path and also returns the bytes, so callers need no
	 * second capture.
	 */
	public byte[] getImageJpegAndSave(String path) throws Exception;

	public byte[] getImageJpegAndSave(File file) throws Exception;

	/**
	 * Dynamic IP用のID設定
	 * @param name
	 */
	public void setNameForDynamicIp(String name);

	/**
	 * Dynamic IP用のpassword設定
	 * @param password
	 */
	public void setPasswordForDynamicIp(String password);

}
