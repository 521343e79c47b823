package org.bellera.gpszone.user;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.gps.LatLong;
import org.bellera.gpszone.event.ZoneEvent;
import org.bellera.gpszone.event.ZoneListener;
import org.bellera.gpszone.zone.Zone;

/** Zone로 판단되어진 보여지는 핀 */
public class Pin implements Serializable{
	
	/** Debug */
	public static boolean debug = false;
	
	/**
	 * Pin is serialized together with its Trap list. Changing this value makes previously
	 * serialized Pins unreadable.
	 */
	protected final static long serialVersionUID = 1;

	/** 핀의 시간 아이디  */
	private String pinsTimeId = null;
	
	/** 핀의 아이디  */
	private String id = null;
	
	/** Beacon로의 위경도 */
	private LatLong latLong = null;
	
	/** 보여질 이름 */
	private String name = null;
	
	/** 트랩 모음 */
	private Vector<Trap> traps = new Vector<Trap>();
	
	/** Pin의 생성자 
	 * @param id - 핀의 아이디 
	 * @param latLong - Beacon로의 위경도 */
	public Pin(String pinsTimeId, String id, LatLong latLong) {
		this.pinsTimeId = pinsTimeId;
		this.id = id;
		this.latLong = latLong;
	}
	
	/** Pin의 생성자 
	 * @param id - 핀의 아이디 
	 * @param lat - 위도 
	 * @param lng - 경도 */
	public Pin(String pinsTimeId, String id, double lat, double lng) {
		this.pinsTimeId = pinsTimeId;
		this.id = id;
		// This constructor builds a new LatLong from the two values. The other constructor keeps
		// the instance it is given.
		this.latLong = new LatLong(lat, lng);
	}

	/** PinsTime Id 가져오기
	 * @return PinsTime Id */
	public String getPinsTimeId() {
		return pinsTimeId;
	}

	/** PinsTime Id 설정하기
	 * @param pinsTimeId - 설정할 PinsTime Id */
	public void setPinsTimeId(String pinsTimeId) {
		this.pinsTimeId = pinsTimeId;
	}
	
	/** 핀 내부 진입 사실을 Trap으로 통보
	 * @param beaconBox - Beacon 상자
	 * @param pinsTime - 사용한 PinstTime 정보
	 * @param zone - 진입 또는 이탈한 Zone */
	public void notifyPinIn(Beacon beacon, BeaconBox beaconBox, BeaconPinsTime pinsTime,
			Zone zone, String[] skipUsers ) {
		Trap trap = null;
		// getTrapArray returns a new array. Traps added or removed by a listener during
		// notification do not change this loop.
		Trap[] traps = getTrapArray();
		int count = 0;
		if (traps != null) {
			count = traps.length;
		}
		
		if (debug) {
			System.out.println("Pin: notifyPinIn: traps count=" + count);
		}
		
		for (int i = 0; i < traps.length; i++) {
			trap = traps[i];
			String trapId_pn = trap.getTrapId();
			
			// 스킵 체크
			if (isSkipUser(skipUsers, trapId_pn)) {
				continue;
			}
			
			if (debug) {
				System.out.println("Pin: notifyPinIn: trapId="+trap.getTrapId() );
			}
			
			// One BeaconBox is shared by every trap. The beacon is set on it again before each
			// event is built, so each event refers to the beacon passed in.
			beaconBox.setBeacon(beacon);
			ZoneEvent zoneEvent = new ZoneEvent(
					this, beaconBox, trap, pinsTime, zone);
			
			ZoneListener[] zoneListeners = trap.getZoneListeners();
			
			int zoneListenersCount = 0;
			if (zoneListeners != null) {
				zoneListenersCount = zoneListeners.length;
			}

			if (debug) {
				System.out.println( "Pin: notifyPinIn: trapId="+trap.getTrapId() +
						" zoneListeners count=" + zoneListenersCount);
			}
			// Missing listeners only produce a console message. The event is built and then
			// dropped without an exception.
			if (zoneListenersCount == 0) {
				String msg = "pin의 trapUser의 Trap에 ZoneListener가 설정되지 않았음, text tree에서 로딩될 때 설정을 반드시 해줘야 함 ";
				System.out.println(msg);
			}
			
			ZoneListener zoneListener = null;
			for (int k = 0; k < zoneListenersCount; k++) {
				zoneListener = zoneListeners[k];
				zoneListener.zoneEntered(zoneEvent);
			}
		}
	}
	
	/** 스킵 유저로 등록되어 있는 사용자에 대한 처리
	 * @param skipUsers - 스킵 사용자
	 * @param pn - 확인할 사용자 아이디
	 * @return 스킵되었으면 true, otherwise false */
	private boolean isSkipUser(String[] skipUsers, String pn) {
		// A null or empty skip list means no user is skipped.
		if (skipUsers == null || skipUsers.length == 0) {
			return false;
		}
		
		for (int i = 0; i < skipUsers.length; i++) {
			String skipPn = skipUsers[i];
			// Every entry in skipUsers must be non-null because equals is called on it. A null pn
			// simply never matches.
			if (skipPn.equals(pn)) {
				System.out.println("skip User from Beacon : user= " + pn);
				
				return true;
			}
		}
		
		return false;
	}

	/** 핀 외부로 이탈한 사실 Trap에 보내기 
	 * @param beaconBox - Beacon 상자
	 * @param pinsTime - 사용한 PinsTime 정보
	 * @param zone - 진입 또는 이탈한 Zone */
	public void notifyPinOut(Beacon beacon, BeaconBox beaconBox, BeaconPinsTime pinsTime, 
			Zone zone, String[] skipUsers ) {
		Trap trap = null;
		Trap[] traps = getTrapArray();
		for (int i = 0; i < traps.length; i++) {
			trap = traps[i];
			
			String trapId_pn = trap.getTrapId();
			
			// 스킵 체크
			if (isSkipUser(skipUsers, trapId_pn)) {
				continue;
			}
			
			beaconBox.setBeacon(beacon);
			ZoneEvent zoneEvent = new ZoneEvent(
					this, beaconBox, trap, pinsTime, zone);
			
			ZoneListener[] zoneListeners = trap.getZoneListeners();
			for (int k = 0; k < zoneListeners.length; k++) {
				ZoneListener zoneListener = zoneListeners[k];
				zoneListener.zoneExited(zoneEvent);
			}
		}	
	}
	
	/** 해당 Id의 트랩 유저 가져오기
	 * @param trapUserId 트랩 유저의 Id
	 * @return 트랩 유저 */
	public TrapUser getTrapUser(String trapUserId) {
		int size = traps.size();
		for (int i = 0; i < size; i++) {
			Trap trap = traps.elementAt(i);
			TrapUser user = trap.getTrapUser();
			// Returns the first trap whose user id matches, or null if none does. Every trap's
			// user and user id must be non-null.
			if (user.getId().equals(trapUserId)) {
				return user;
			}
		}
		
		return null;
	}
	
	/** Pin의 이름이나 아이디 문자열화 하기
	 * @return Pin의 이름이나 아이디 문자열화한 결과 */
	public String toString() {
		// The name takes precedence over the id. If both are null, the result is null.
		String s = id;
		if (name != null) { 
			s = name;
		}
		
		return s;
	}

	/** 트랩 갯수 가져오기 
	 * @return 트랩 갯수 */
	public int getTrapCount() {
		return traps.size();
	}
	
	/** 트랩 추가하기 
	 * @param trap - 추가할 트랩 */
	public void addTrap(Trap trap) {
		traps.addElement(trap);
	}
	/** 트랩 삭제하기 
	 * @param trap - 삭제할 트랩 */
	public void removeTrap(Trap trap) {
		traps.remove(trap);	
	}
	
	/** 모든 트랩 삭제하기  */
	public void removeAllTraps() {
		traps.removeAllElements();
	}
	
	/** 트랩 배열 가져오기 
	 * @return 트랩 배열 */
	public Trap[] getTrapArray() {
		// Each call returns a fresh array, so callers can iterate without holding the Vector's
		// lock.
		return traps.toArray(new Trap[0]);
	}
	
	/** Pin의 아이디 가져오기 
	 * @return Pin의 아이디 */
	public String getId() {
		return id;
	}
	
	/** Pin의 아이디 설정하기 
	 * @param id - 설정할 Pin의 아이디 */
	public void setId(String id) {
		this.id = id;
	}

	/** Beacon로의 위경도 가져오기 
	 * @return Beacon로의 위경도 */
	public LatLong getLatLong() {
		return latLong;
	}

	/** Beacon로의 위경도 설정하기 
	 * @param latLong - 설정할 Beacon로의 위경도 */
	public void setLatLong(LatLong latLong) {
		this.latLong = latLong;
	}

	/** 보여질 이름 가져오기 
	 * @return 보여질 이름 */
	public String getName() {
		return name;
	}

	/** 보여질 이름 설정하기 
	 * @param name - 설정할 보여질 이름 */
	public void setName(String name) {
		this.name = name;
	}
	
}
