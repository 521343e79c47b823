/*
 * Event carrying one gate request read by GateAgent.run (mode, phone number, telecom code, command
 * and key/value Properties), with the agent as its source.
 */
package com.jallaria.uservletgate.client;

import java.util.EventObject;
import java.util.Properties;

public class GateEvent extends EventObject {
	public static boolean debug=false;
	GateAgent agent=null;
	
	int mode=0;
	String phoneNumber=null;
	String telecom=null;
	String command=null;
	Properties p=null;
	
	GateEvent(GateAgent agent,int mode,String phoneNumber,String telecom,String command,Properties p) {
		super(agent);
		this.agent=agent;
		
		this.mode=mode;
		this.phoneNumber=phoneNumber;
		this.telecom=telecom;
		this.command=command;
		this.p=p;
	}
	
	public int getMode() {
		return mode;
	}

	public String getTelecom() {
		return telecom;
	}
	
	/**
	 * Each of these tests returns false for a null telecom and otherwise compares it,
	 * case-sensitively, with one fixed code.
	 */
	public boolean isSKT() {
		if (telecom==null) {
			return false;
		}
		
		if (telecom.equals("SKT")) {
			return true;
		}
		else return false;
	}
	
	public boolean isKTF() {
		if (telecom==null) {
			return false;
		}
		
		if (telecom.equals("KTF")) {
			return true;
		}
		else return false;
	}
	
	public boolean isLGT() {
		if (telecom==null) {
			return false;
		}
		
		if (telecom.equals("LGT")) {
			return true;
		}
		else return false;
	}
	
	public boolean isWEB() {
		if (telecom==null) {
			return false;
		}
		
		if (telecom.equals("WEB")) {
			return true;
		}
		else return false;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCommand() {
		return command;
	}
	
	public Properties getProperties() {
		return p;
	}	

	public GateAgent getGateAgent() {
		return agent;
	}

	/**
	 * For events built in GateAgent.run, p is the per-message Properties, so the output ends with
	 * its map form.
	 */
	public String toString() {
		return mode+" ["+phoneNumber+"] "+telecom+" "+command+" "+p.toString();
	}
	
}
