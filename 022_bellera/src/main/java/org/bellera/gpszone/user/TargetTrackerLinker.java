package org.bellera.gpszone.user;

import java.io.Serializable;
import java.util.TreeSet;

/** 특정 사용자만 목표로 감지하기 위한 연결자 */
public class TargetTrackerLinker implements Serializable {

	/** 추적할 목표 아이디 */
	private String targetId = null;
	
	/** 트래커들의 아이디 */
	private TreeSet<String> trackers = new TreeSet<String>();
	
	/** TargetTrackerLinker의 생성자 
	 * @param targetId - 목표값이 되는 트래커 아이디 */
	public TargetTrackerLinker(String targetId) {
		this.targetId = targetId;

	}
	
	/** 추적의 대상이 될 트래커 추가하기
	 * @param trackerId - 추가할 트래커 아이디 */
	public void add(String trackerId) {
		// The TreeSet keeps ids sorted and unique, so adding a duplicate has no effect. With
		// natural ordering, a null id throws NullPointerException.
		trackers.add(trackerId);
	}
	
	/** 추적의 대상이 되는 트래커의 아이디 모음 가져오기 
	 * @return 추적의 대상이 되는 트래커 아이디 모음 */
	public TreeSet getTrackers() {
		// This returns the live set, not a copy. Changes made by the caller change this linker.
		return trackers;
	}
	
	/** 추적의 대상에서 해당 트래커 삭제하기 
	 * @param trackerId 추적 대상에서 삭제할 트래커 아이디*/
	public void remove(String trackerId) {
		trackers.remove(trackerId);
	}
	
	/** 추적의 대상이 되는 트래커인지 체크하기 
	 * @param testTrackerId - 테스트할 트래커 아이디
	 * @return 추적의 대상이 되는 트래커이면 true, otherwise false */
	public boolean contains(String testTrackerId) {
		return trackers.contains(testTrackerId);
	}

}
