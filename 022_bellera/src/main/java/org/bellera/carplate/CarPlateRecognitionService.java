/*
 * Declares plate recognition in two modes: reading plate text from an image byte array, or
 * receiving plates separately between start and stop calls, with CarPlateListener registration and
 * optional id and password settings.
 */
package org.bellera.carplate;

/////////////////////////////////////////////////////////////////////////////
// 이미지에서 번호판을 인식하는 서비스.
///////////////////////////////////////////////////////////////////////////

public interface CarPlateRecognitionService {

	public void addCarPlateListener(CarPlateListener carPlateListener);
	public void removeCarPlateListener(CarPlateListener carPlateListener);
	public String getCarPlateString(byte[] image) throws Exception;
	
	/**
	 * Reports whether the image-based path through getCarPlateString is available.
	 */
	public boolean isSupportingForImage() throws Exception;
	public void setIdPassword(String id, String password);
	public boolean isIdPasswordMode();
	
	// 번호판을 별도로 수신하는 방식을 따를 경우 사용
	public void startReceivingCarPlate() throws Exception;  
	public void stopReceivingCarPlate();
	
}
