/*
 * Checked exception whose toString gives only the message, without the class name.
 */
package com.jallaria.uservletgate.server;

public class ProtocolException extends Exception{
	String s = null;
	public ProtocolException(String s){
		super(s);
		this.s = s;
	}
	public String toString(){
		return s;
	}
}
