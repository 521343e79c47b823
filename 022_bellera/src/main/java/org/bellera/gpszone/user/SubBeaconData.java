package org.bellera.gpszone.user;

import java.io.Serializable;

/** 각 하산 정보를 갖고 있는 데이터 */
public class SubBeaconData implements Serializable {
	
	/**
	 * Changing this value makes previously serialized SubBeaconData unreadable.
	 */
	protected final static long serialVersionUID = 1;

	/** Beacon의 아이디 */
	private String beaconId = null;
	
	/** 하산 Beacon 아이디 */
	private String subBeaconId = null;
	
	/** 등록 시간 */
	private long timestamp = -1;
	
	/** SubBeaconData의 생성자 
	 * @param beaconId - 등산 Beacon의 아이디 
	 * @param subBeaconId - 하산 Beacon의 아이디 */
	public SubBeaconData(String beaconId, String subBeaconId) {
		this.beaconId = beaconId;
		this.subBeaconId = subBeaconId;
		// The creation time in epoch milliseconds replaces the -1 initial value. setTimestamp can
		// overwrite it later.
		timestamp = System.currentTimeMillis();
	}
	
	public String toString() {
		// For example, ids "A" and "B" give "beacon id = A, sub beacon id = B".
		String s = "beacon id = "+beaconId + ", sub beacon id = " + subBeaconId;
		return s;
	}

	/** 등산 Beacon의 아이디 가져오기  
	 * @return 등산 Beacon의 아이디 */
	public String getBeaconId() {
		return beaconId;
	}

	/** 등산 Beacon의 아이디 설정하기 
	 * @param beaconId - 설정할 등산 Beacon의 아이디 */
	public void setBeaconId(String beaconId) {
		this.beaconId = beaconId;
	}
	
	/** 하산 Beacon 아이디 가져오기 
	 * @return - 하산 Beacon 아이디 */
	public String getSubBeaconId() {
		return subBeaconId;
	}
	
	/** 하산 Beacon 아이디 설정하기 
	 * @param subBeaconId - 설정할 하산 Beacon 아이디 */
	public void setSubBeaconId(String subBeaconId) {
		this.subBeaconId = subBeaconId;
	}

	/** 시간 가져오기 
	 * @return - 시간 */
	public long getTimestamp() {
		return timestamp;
	}

	/** 시간 설정하기 
	 * @param timestamp - 설정할 시간 */
	public void setTimestamp(long timestamp) {
		this.timestamp =timestamp;
	}

}
