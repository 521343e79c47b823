package org.cydalor.mobile.vote;

import java.util.Properties;

/**
 * 
 *  가요 투표/공연시간 투표 등/간단한 투표시
 *  사용하시면 편할 것 같습니다~^^
 *  예를들어 길건의 공연시간 투표같은 식으로..
 *  (1)시간과 장소
 *  (2)메모
 *  (3)투표 결과    
 *  를 투표사용자의 전화번호와 함께 기록하기 위함입니다.
 *  만약 변경되는 내용이 있을경우에는 기설정된 VoteItem을 모은
 *  VoteItem[] 객체전체를 교체하시면 될겁니다.=_=!!
 *
 * 
 */
public class VoteItem {
	private String name = null;
	private String memo = null;
	private Properties properties = new Properties();
	private long point = 0;
	
	public VoteItem(String name) {
		this.name = name;
	}
	
	public VoteItem(String name, String memo, Properties props) {
		this.name = name;
		this.memo = memo;
		// props may be null, and getProperties then returns null; hasProperties checks for that.
		this.properties = props;
	}
	
	public boolean hasMemo() {
		// Only null means no memo; an empty string still counts, unlike MobileVote.hasName.
		if(this.memo==null) return false;
		else return true;
	}
	public boolean hasProperties() {
		if(this.properties==null) return false;
		if(this.properties.size()==0) return false;
		return true;
	}
	
	/**
	 * 1포인트 추가해 줍니다.
	 *
	 */
	public void vote() {
		// There is no limit here; setPoint can also set any count, including a negative one.
		this.point++;
	}
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getPoint() {
		return point;
	}
	public void setPoint(long point) {
		this.point = point;
	}
	public Properties getProperties() {
		return properties;
	}
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
