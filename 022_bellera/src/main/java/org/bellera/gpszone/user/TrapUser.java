package org.bellera.gpszone.user;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.gpszone.event.TrapUserStateEvent;
import org.bellera.gpszone.event.TrapUserStateListener;

/**  구역에 대한 정보를 받을 트랩 사용자
 * 특정 트랩 사용자에 연결된 스킵 데이터가 등록될 수 있도록 되어있다. */
public class TrapUser implements Serializable {

	/** debug */
	public static boolean debug = false;
	
	/**
	 * Only trapUserData is serialized. Both transient fields below are null after deserialization,
	 * because field initializers do not run then.
	 */
	protected final static long serialVersionUID = 1;
	
	/** 트랩 사용자 데이터 */
	private TrapUserData trapUserData = null;
	
	/** 트랩 사용자 상태에 대한 리스너 모음(serial 대상 아님) */
	private transient Vector<TrapUserStateListener> trapUserStateListeners_unser = 
		new Vector<TrapUserStateListener>();

	/** Beacon 상자들  컨터이너(serial 대상 아님) */
	private transient BeaconBoxContainer beaconBoxContainer = null;

	/** TrapUser 생성자 
	 * @param id - 트랩 사용자의 아이디 */
	public TrapUser(String id) {
		// Id, name and skip dates live in TrapUserData. Every accessor below delegates to it and
		// needs it to be non-null.
		trapUserData = new TrapUserData(id);
	}
	
	/** TrapUser 생성자
	 * @param id - 트랩 사용자의 아이디
	 * @param name - 트랩 사용자의 이름 */
	public TrapUser(String id, String name) {
		trapUserData = new TrapUserData(id, name);
	}
	
	/** TrapUser 생성자 
	 * @param trapUserData - 트랩 사용자 데이터 */
	public TrapUser(TrapUserData trapUserData) {
		this.trapUserData = trapUserData;
	}
	
	/** 트랩 사용자 데이터 가져오기 
	 * trapUserData가 필요하면 이를 이용한다 
	 * @return 트랩 사용자 데이터 */
	public TrapUserData getTrapUserData() {
		return trapUserData;
	}
	
	/** Beacon 상자 컨테이너가 있는지 체크하기 
	 * @return  Beacon 상자 컨테이너가 있으면 true, otherwise false */
	public boolean hasBeaconBoxContainer() {
		return beaconBoxContainer != null;
	}
	
	/** 할당된 Beacon 상자 모음 설정하기
	 * @param beaconBoxContainer - 설정할 Beacon 컨테이너 */
	public void setBeaconBoxContainer(BeaconBoxContainer beaconBoxContainer) {
		this.beaconBoxContainer = beaconBoxContainer;
	}
	
	/** 할당된 Beacon 상자 모음 가져오기
	 * @return - 할당된 Beacon 상자 모음 <BR> 
	 * BeaconBoxContainer를 반드시 setBeaconBoxContainer로 설정하고 사용할 것
	 *  */
	public BeaconBoxContainer getBeaconBoxContainer() {
		return beaconBoxContainer;
	}

	/** 트랩 사용자 이름 가져오기
	 * @return 트랩 사용자 이름 */
	public String getName() {
		return trapUserData.getName();
	}
	
	/** 트랩 사용자 이름 설정하기
	 * @param name - 설정할 트랩 사용자 이름 */
	public void setName(String name) {
		trapUserData.setName(name);
	}

	/** Vector 생성하기(serial에서 빠진 vector를 만들기 위한 작업)
	 * @return 생성된 Vector */
	private Vector getStateVector_forUnserial() {
		// Lazily recreates the listener Vector that deserialization left null.
		if (trapUserStateListeners_unser == null) {
			trapUserStateListeners_unser = new Vector<TrapUserStateListener>();
		}
		
		return trapUserStateListeners_unser;
	}
	
	/** 트랩 사용자 상태에 대한 리스너가 있는지 체크하기 
	 * @return - 트랩 사용자 상태에 대한 리스너가 있으면 true, otherwise false */
	public boolean hasTrapUserStateListener() {
		return getStateVector_forUnserial().size() > 0; 
	}
	
	/** 스킵 유저 삭제 리스너 추가하기
	 * @param listener - 추가할 리스너 */
	public void addTrapUserStateListener(
			TrapUserStateListener listener) {
		getStateVector_forUnserial().add(listener);
	}
	
	/** 스킵 유저 삭제 리스너 삭제하기 
	 * @param listener - 삭제할 리스너 */
	public void removeTrapUserStateListener(
			TrapUserStateListener listener) {
		getStateVector_forUnserial().remove(listener);
	}
	
	/** 모든 스킵 유저 삭제 리스너 삭제하기 */
	public void removeAllTrapUserStateListeners() {
		getStateVector_forUnserial().clear();
	}
	
	/** 스킵 날짜가 추가되었음을 이벤트로 리스너에게 알리기
	 * @param date - 추가된 날짜 */
	private void fireDateSkipped(String date) {
		// One event object is shared by all listeners. The added date is not carried in it, so
		// listeners must read the skip dates from the user.
		TrapUserStateEvent event = new TrapUserStateEvent(this, this);
		
		int size = getStateVector_forUnserial().size();
		for (int i = 0; i < size;i++) {
			TrapUserStateListener listener = 
				(TrapUserStateListener)getStateVector_forUnserial().elementAt(i);
			listener.skipDateAdded(event);
		}
	}

	/** 스킵 날짜 갯수 가져오기 
	 * @return - 스킵 날짜 갯수 */
	public int getSkipDateCount() {
		return trapUserData.getSkipDateCount();
	}
	
	/** 스킵 유저인지 체크하기
	 * @param time - 스킵 날짜 체크할 시간 
	 * @return 스킵 날짜가 맞으면 true, otherwise false */ 
	public boolean isSkipDate(long time) {
		return trapUserData.isSkipDate(time);
	}
	
	/** 오늘이 스킵 날짜 인지 체크하기
	 * @return 오늘이 스킵 날짜 이면 true, otherwise false */ 
	public boolean isSkipToday() {
		return trapUserData.isSkipToday();
	}
	
	/** 스킵 유저인지 체크하기
	 * @param dateText - 스킵 날짜를 기록한 text
	 * @return 스킵 날짜가 맞으면 true, otherwise false */
	public boolean isSkipDate(String dateText) {
		return trapUserData.isSkipDate(dateText);
	}
	
	/** 오늘을 skip date 처리하기 */
	public void setSkipToday() {
		trapUserData.setSkipToday();
	}
	
	/** 내일을 skip date 처리하기 */
	public void setSkipTomorrow() {
		trapUserData.setSkipTomorrow();
		
	}
	
	/** 날짜를 skip date 처리하기 
	 * @param date - 스킵 날짜로 설정할 날짜 */
	public void addSkipDate(String date) {
		trapUserData.addSkipDate(date);
		// Only addSkipDate notifies listeners. setSkipToday, setSkipTomorrow and removeSkipToday
		// change the data without an event.
		fireDateSkipped(date);
	}

	/** 오늘을 스킵 유저에서 삭제하기 */
	public void removeSkipToday() {
		trapUserData.removeSkipToday();
	}
	
	/** TrapUser을 문자열로 가져오기 
	 * id와 name을 ", " 스트링을 분리기로 해서 연결한다 
	 * @return - TrapUser을 문자열로 가져오기 */
	@Override
	public String toString() {
		// For example, id "u1" with no name gives "u1, null".
		return trapUserData.getId() + ", " + trapUserData.getName();
	}
	
	/** 트랩 사용자 아이디 가져오기 
	 * @return 트랩 사용자의 아이디  */
	public String getId() {
		return trapUserData.getId();
	}
}
