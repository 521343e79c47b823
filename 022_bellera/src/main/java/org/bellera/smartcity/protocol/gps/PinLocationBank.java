/*
 * Named, versioned list of pin locations sent as a message. A pin can be looked up by id, by
 * position or by index. A position lookup returns the first pin whose rectangular zone around it
 * contains the point. New pins keep insertion order, and duplicates are allowed.
 */
package org.bellera.smartcity.protocol.gps;

import java.util.Vector;

import org.bellera.gps.LatLong;
import org.bellera.gpszone.zone.RectZone;
import org.bellera.messagegrid.Message;

public class PinLocationBank extends Message{
	private long version=0;
	private double radius=0.0005;
	private String id=null;
	private Vector<PinLocation> pins=new Vector<PinLocation>();
	
	public PinLocationBank(){
	}
	public PinLocationBank(String id){
		this.id=id;
	}
	public PinLocationBank(String id, long version){
		this.id=id;
		this.version=version;
	}
	public String toString(){
		String s="";
		if (id!=null) s+=id;
		s+="  pin="+getPinCount();
		return s;
	}
	public PinLocation getPinLocation(LatLong latLong){
		return getPinLocation(latLong.lat,latLong.lng);
	}
	/**
	 * Linear scan that returns the first pin whose id equals pinId, or null when none matches or
	 * the bank is empty.
	 */
	public PinLocation getPinLocation(String pinId){
		int size=this.pins.size();
		for(int i=0;i<size;i++){
			PinLocation ps=this.pins.elementAt(i);
			if (ps.getId().equals(pinId)){
				return ps;
			}
		}
		return null;
	}
	/**
	 * Builds a RectZone around each pin in turn and returns the first zone that contains the
	 * point, so overlapping zones resolve by insertion order; note that isIn takes the longitude
	 * before the latitude.
	 */
	public PinLocation getPinLocation( double lat,double lng){
		int size=this.pins.size();
		for(int i=0;i<size;i++){
			PinLocation ps=this.pins.elementAt(i);
			LatLong latLong=ps.getLatLong();
			RectZone z=new RectZone(latLong);
			if (z.isIn(lng, lat)) return ps;
		}
		return null;
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public String getId(){
		return this.id;
	}
	
	
	public void addPinLocation(PinLocation p){
		pins.addElement(p);
	}
	public PinLocation[] getPinLocations(){
		return pins.toArray(new PinLocation[0]);
	
	}
	public void removePinLocation(PinLocation pl){
		pins.remove(pl);
	}
	public PinLocation getPinLocation(int i){
		return pins.elementAt(i);
		
	}
	public void removeAllPinLocations(){
		pins.clear();
	}
	public int getPinCount(){
		return this.pins.size();
	}
}
