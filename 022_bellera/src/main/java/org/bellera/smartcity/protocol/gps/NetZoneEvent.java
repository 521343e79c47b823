/*
 * Message that records a zone crossing: which beacon box and trap met which zone, under which
 * pins-time id, and whether it is an in or an out event. The constructors chain from a ZoneEvent,
 * through the box, trap, zone and id, down to a BeaconBoxTrapZone, which becomes the message
 * payload.
 */
package org.bellera.smartcity.protocol.gps;

import org.bellera.gpszone.event.ZoneEvent;
import org.bellera.gpszone.user.BeaconBox;
import org.bellera.gpszone.user.BeaconBoxTrapZone;
import org.bellera.gpszone.user.Trap;
import org.bellera.gpszone.zone.Zone;
import org.bellera.messagegrid.Message;

public class NetZoneEvent extends Message{
	/**
	 * Marked transient, so Java serialization leaves it out and a deserialized copy holds null
	 * here while beaconBoxTrapZone remains.
	 */
	private transient ZoneEvent zoneEvent=null;
	private BeaconBoxTrapZone beaconBoxTrapZone=null;
	private boolean inMode=false;
	private String pinsTimeId=null;
	
	public NetZoneEvent(boolean in){
		this.inMode=in;
	}
	public NetZoneEvent(ZoneEvent e,boolean in){
		this(e.getBeaconBox(),e.getTrap(),e.getZone(),e.getPinsTime().getId(),in);
		this.zoneEvent=e;
	}
	public NetZoneEvent(BeaconBox beaconBox, Trap trap,Zone zone,String pinsTimeId,boolean in){
		this(new BeaconBoxTrapZone(beaconBox.getId(),trap.getTrapId(),pinsTimeId,zone),in);
	}
	public NetZoneEvent(BeaconBoxTrapZone e,boolean in){
		super(e);
		this.beaconBoxTrapZone=e;
		this.inMode=in;
	}
	public BeaconBoxTrapZone getBeaconBoxTrapZone(){
		return beaconBoxTrapZone;
	}
	public boolean isOutEvent(){
		return !inMode;
	}
	public boolean isInEvent(){
		return inMode;
	}
}
