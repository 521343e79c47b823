/*
 * Message that marks a day to skip for one trap user: today, tomorrow, or today with bypass, plus
 * free text. The user and the type are fixed at construction, and only the text can change later.
 */
package org.bellera.smartcity.protocol.schedule;

import org.bellera.gpszone.user.TrapUser;
import org.bellera.messagegrid.Message;

public class SkipDate extends Message{
	protected static final long serialVersionUID = 1L;
	private TrapUser trapUser=null;
	/**
	 * Not range-checked, so a value outside the three SKIP_ constants makes all three is-methods
	 * return false.
	 */
	private int skipType=0;
	private String text=null;
	
	public static final int SKIP_TODAY=0;
	public static final int SKIP_TOMORROW=1;
	public static final int SKIP_TODAY_BYPASS=2;
	
	public SkipDate(TrapUser trapUser,int skipType,String text){
		this.trapUser=trapUser;
		this.skipType=skipType;
		this.text=text;
	}
	public boolean isToday(){
		if (skipType==SKIP_TODAY) return true;
		return false;
	}
	public boolean isTomorrow(){
		if (skipType==SKIP_TOMORROW) return true;
		return false;
	}
	public boolean isTodayByPass(){
		if (skipType==SKIP_TODAY_BYPASS) return true;
		return false;
	}
	public int getSkipType(){
		return skipType;
	}
	public String getText(){
		return text;
	}
	public void setText(String text){
		this.text=text;
	}
	public TrapUser getTrapUser() {
		return trapUser;
	}
}
