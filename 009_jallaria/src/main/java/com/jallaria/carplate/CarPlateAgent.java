/*
 * Exposes the car plate recognition service by forwarding every call to a single CarPlateServer.
 * That server is created on first use and then reused, so listeners, the receiving thread and the
 * stop flag all live in that one instance. Listeners get plate events only after
 * startReceivingCarPlate has been called.
 */
package com.jallaria.carplate;

import org.bellera.carplate.CarPlateListener;
import org.bellera.carplate.CarPlateRecognitionService;
import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class CarPlateAgent extends UspaceService implements CarPlateRecognitionService{
	protected static final long serialVersionUID = 1L;
	
	UspaceDiscovery discovery = null;
	
	private CarPlateServer carPlateServer = null;
		
	/**
	 * Builds the server lazily the first time any delegating method runs; later calls return the
	 * same object.
	 */
	private CarPlateServer getCarPlateServer() {
		if(carPlateServer == null){
			carPlateServer = new CarPlateServer();
		}
		return carPlateServer;
	}

	public void addCarPlateListener(CarPlateListener carPlateListener) {
		this.getCarPlateServer().addCarPlateListener(carPlateListener);
	
	}

	public void removeCarPlateListener(CarPlateListener carPlateListener) {
		this.getCarPlateServer().removeCarPlateListener(carPlateListener);
	}
	
	
	public String getCarPlateString(byte [] jpegBytes) throws Exception {
		return this.getCarPlateServer().getCarPlateString(jpegBytes);
	}
	
	public boolean isSupportingForImage() throws Exception{
		return this.getCarPlateServer().isSupportingForImage();
	}
	
	public void setIdPassword(String id, String password){
		this.getCarPlateServer().setIdPassword(id, password);
	}
	public boolean isIdPasswordMode(){
		return this.getCarPlateServer().isIdPasswordMode();
	}

	public void startReceivingCarPlate()throws Exception{
		this.getCarPlateServer().startReceivingCarPlate();
	}

	public void stopReceivingCarPlate() {
		this.getCarPlateServer().stopReceivingCarPlate();
	}
		
	
}
