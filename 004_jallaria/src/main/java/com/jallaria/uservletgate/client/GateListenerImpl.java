/*
 * Sample listener that prints each event and returns one fixed reply string, which GateAgent.run
 * writes back to the gate server.
 */
package com.jallaria.uservletgate.client;

import java.util.Properties;

public class GateListenerImpl implements GateListener {
	
	public GateListenerImpl() {
	}
	
	public String requestPerformed(GateEvent e) {
		int mode=e.getMode();
		String phone_number=e.getPhoneNumber();
		String telecom=e.getTelecom();
		String command=e.getCommand();
		Properties p=e.getProperties(); 
		String event_string=e.toString();
		
		System.out.println("listener : "+e);
		
		return "리포트디자이너 내부 실행";
		
	}
}
