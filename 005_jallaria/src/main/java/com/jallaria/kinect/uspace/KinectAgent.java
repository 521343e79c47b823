/*
 * Publishes a UserTracker as a uspace service that also implements NaturalUI. Every NaturalUI
 * method forwards to the object returned by getNaturalUI. Because that object is created on first
 * use, listener registration, the GUI component and start or stop all reach the same tracker,
 * whichever of them is called first.
 */
package com.jallaria.kinect.uspace;

import com.jallaria.kinect.usertracker.UserTracker;

import java.awt.Component;

import org.bellera.nui.NaturalUI;
import org.bellera.nui.NaturalUserListener;
import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class KinectAgent extends UspaceService implements NaturalUI{

	protected static final long	serialVersionUID	= 1L;
	
	private NaturalUI naturalUI = null;
	
	UspaceDiscovery discovery = null;
	

	/**
	 * Creates the UserTracker only while the field is still null, so later calls return that same
	 * instance.
	 */
	public NaturalUI getNaturalUI(){
		if (naturalUI == null){
			naturalUI = new UserTracker();
		}
		
		return naturalUI;
	}


	@Override
	public void addNaturalUserListener(NaturalUserListener listener) {
		getNaturalUI().addNaturalUserListener(listener);
	}


	@Override
	public void removeNaturalUserListener(NaturalUserListener listener) {
		getNaturalUI().removeNaturalUserListener(listener);
	}


	@Override
	public Component getGuiComponent() {
		return getNaturalUI().getGuiComponent();
	}


	@Override
	public void startNaturalUI() {
		getNaturalUI().startNaturalUI();
	}


	@Override
	public void stopNaturalUI() {
		getNaturalUI().stopNaturalUI();
	}

	


}
