/*
 * Pairs a string id with a LatLong position; both are set once in the constructor and only read
 * afterwards.
 */
package org.bellera.smartcity.protocol.gps;

import java.io.Serializable;

import org.bellera.gps.LatLong;

public class PinLocation implements Serializable{
	protected static final long serialVersionUID=1L;
	private String id=null;
	private LatLong latLong=null;
	
	public PinLocation(String id,LatLong latLong){
		this.id=id;
		this.latLong=latLong;
	}
	public String getId(){
		return id;
	}
	public LatLong getLatLong(){
		return latLong;
	}
}
