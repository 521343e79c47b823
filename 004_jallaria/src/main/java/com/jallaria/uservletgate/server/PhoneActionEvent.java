/*
 * Immutable carrier of one phone action: timestamp, phone number, telecom and path info, all kept
 * as strings.
 */
package com.jallaria.uservletgate.server;

public class PhoneActionEvent{
	public boolean debug = false;
	private String timeStamp = null;
	private String phoneNumber = null;
	private String telecom = null;
	private String pathinfo = null;
	public PhoneActionEvent(String timeStamp, String phoneNumber, String telecom, String pathinfo){
		this.timeStamp = timeStamp;
		this.phoneNumber = phoneNumber;
		this.telecom = telecom;
		this.pathinfo = pathinfo;
	}
	public String  getTimeStamp(){
		return timeStamp;
	}
	public String  getPhoneNumber(){
		return phoneNumber;
	}
	public String  getTelecom(){
		return telecom;
	}
	public String  getPathinfo(){
		return pathinfo;
	}
	public String toString(){
		// Joins the fields as "timeStamp: phoneNumber telecom pathinfo", so a null field prints as
		// the word null.
		String s = timeStamp+": " + phoneNumber +" "+telecom+" "+pathinfo;
		return s;
	}
}
