package com.jallaria.uservletgate.server;

import java.io.Serializable;

/**
 * Values are set once in the constructor and have no setters.
 */
public final  class Peer implements Serializable{
	public  Peer(String id, String password, String ip, String date, long timestamp){
		this.id = id;
		this.password = password;
		this.ip  = ip;
		this.date = date;
		this.timestamp = timestamp;
	}
	String  id = null;
	String  password = null;
	String  ip = null;
	String  date = null;
	long  timestamp = 0;
	/**
	 * Get id which user inputed.
	 * @return  a user id.
	 */
	public String getID(){
		return id;
	}
	/**
	 * Get password  which user inputed.
	 * @return  a password.
	 */
	public String getPassword(){
		return password;
	}
	/**
	 * Get IP address for this viewer.
	 * @return  a IP address
	 */
	public String getIP(){
		return ip;
	}
	public String getDate(){
		return date;
	}
	public long  getTimestamp()
	{
		return timestamp;
	}
	public String toString(){
		return id+"&"+ip;
	}
}
