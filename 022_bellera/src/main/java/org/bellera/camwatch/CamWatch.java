package org.bellera.camwatch;

/////////////////////////////////////////////////////////////////
// Camera 이미지를 해석하여 CamWatchListener 에게 이벤트를 보낸다.
// 하나의 이미지를 분석할 때 여러 감시 종류가 고려되기 때문에,
// 하나의 CamWatch 에 이미지를 분석하면 warning, faceRecogized 등이 동시에 감시될 수 있다.
/////////////////////////////////////////////////////////////////

public interface CamWatch {
	
	public void watchImage(long timestamp, byte[] imageBuffer) throws Exception;  // channel 은 DUMMY
	/**
	 * Use this overload when the image source has a channel name, since listeners get that channel
	 * back.
	 */
	public void watchImage(String channel, long timestamp, byte[] imageBuffer) throws Exception;
	public void addCamWatchListener(CamWatchListener listener);
	public void removeCamWatchListener(CamWatchListener listener);
	public boolean hasWatchListener();

}
