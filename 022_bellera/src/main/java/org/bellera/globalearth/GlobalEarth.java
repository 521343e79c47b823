/*
 * Map view that opens KML files and moves its camera by latitude and longitude, with optional
 * altitude and view settings, and exposes a KmlManager and a Swing control panel.
 */
package org.bellera.globalearth;

import javax.swing.JPanel;

public interface GlobalEarth {
	
	/**
	 * Values for the altMode argument of the eight-argument setCameraParams.
	 */
	public static final int ALT_MODE_RELATIVETOGROUND = 1;
	public static final int ALT_MODE_ABSOLUTEALTITUDE = 2;

	public void openKmlFile(String filePath); 
	
	
	public void setCameraParams(double latitude, double longitude);
	public void setCameraParams(double latitude, double longitude, double altitude);
	// range 는 중요하다.
	public void setCameraParams(double latitude, double longitude, double altitude, 
			int altMode,
			double range, double tilt, double heading, 
			double milliseconds);
	
	public void start(); // 구글어스 로딩 스레드 작동
	
	//KmlManager 에 따라 place-mark 를 설정한다.
	public KmlManager getKmlManager();

	public JPanel getControlPanel();
}
