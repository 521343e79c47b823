/*
 * Parses one space-separated log line into mode, time, phone number, telecom and path fields, and
 * keeps the raw text for the connect and disconnect checks. Parsing stops at the first missing
 * space, which leaves the later fields null or zero.
 */
package com.jallaria.manager;

public class EventLine {
	public static boolean debug = false;
	private String line = null;
	private String mode = null;
	private long time;
	private String telecom = null;
	private String pathinfo = null;
	private String phoneNumber = null;
	
	/**
	 * 공백으로 구분된 mode, time, [phoneNumber], telecom, pathinfo 순서의 로그 라인을 해석한다.
	 */
	public EventLine(String line){
		if(debug){
			System.out.println("EventLine: "+line);
		}
		this.line = line;
		
		// Example: "1 5000 [42] T /p" gives mode 1, time 5000, phoneNumber 42 with the brackets
		// stripped, telecom T and pathinfo /p. A non-numeric time throws NumberFormatException.
		int i = line.indexOf(" ");
		if(i != -1){
			mode = line.substring(0, i);
			
			int j = line.indexOf(" ", i+1);
			if(j != -1){
				time = Long.parseLong(line.substring(i+1, j));
				
				int k = line.indexOf(" ", j+1);
				if(k != -1){
					String pn = line.substring(j+1, k);
					if(pn != null){
						if(pn.startsWith("[")) pn = pn.substring(1);
						if(pn.endsWith("]")) pn = pn.substring(0, pn.length()-1);
						this.phoneNumber = pn;
					} else {
						if(debug){
							System.out.println("EventLine: pn is null for "+line);
						}
					}

					int l = line.indexOf(" ", k+1);
					if(l != -1){
						telecom = line.substring(k+1, l);
						pathinfo = line.substring(l+1);
						if(debug){
							System.out.println("EventLine: mode="+mode+", t="+time+", pn="+pn+", telco="+telecom+", path="+pathinfo);
						}
					} else {
						// With no space after telecom, the rest of the line becomes telecom and
						// pathinfo stays null.
						telecom = line.substring(k+1);
					}
				}
			} else {
				time = Long.parseLong(line.substring(i+1));
			}
		}
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPathinfo() {
		return pathinfo;
	}

	public String getTelecom() {
		return telecom;
	}

	public String getMode() {
		return mode;
	}

	public long getTime(){
		return time;
	}
	
	public String getLine() {
		return line;
	}
	/**
	 * 연결이면 true
	 * @return
	 */
	public boolean isConnected(){
		// Reads the first character of the raw line rather than mode, so an empty line throws
		// StringIndexOutOfBoundsException.
		char c = line.charAt(0);
		if(c == '1') return true;
		else
			return false;
	}
	
	/** 연결해제이면
	 * @return
	 */
	public boolean isDisconnected(){
		char c = line.charAt(0);
		if(c == '0') return true;
		else
			return false;
	}
}
