/*
 * Interface constants that name cities in Hangul, each constant's value equal to its identifier,
 * so code can refer to a city name without typing the string literal.
 */
package org.bellera.citynames;

public interface Korea {
	
	// 대도시 번호판 모음.
	
	public String 서울 = "서울";
	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants,
	 * and classes that implement Korea can use them unqualified.
	 */
	public String 대구 = "대구";
	public String 부산 = "부산";
	public String 경주 = "경주";
	public String 대전 = "대전";
	public String 전주 = "전주";
	public String 원주 = "원주";
	public String 청주 = "청주";
	public String 충주 = "충주";
	public String 포항 = "포항";
	public String 성남 = "성남";
	public String 수원 = "수원";
	public String 상주 = "상주";
	public String 김해 = "김해";
	public String 인천 = "인천";
	public String 울산 = "울산";
	public String 창원 = "창원";
	public String 천안 = "천안";
	public String 안양 = "안양";
	public String 안산 = "안산";
	public String 부천 = "부천";
	public String 춘천 = "춘천";
	public String 제주 = "제주";
	public String 여수 = "여수";
	public String 안동 = "안동";
	public String 양산 = "양산";
	public String 태안 = "태안";
	public String 진주 = "진주";
	public String 진해 = "진해";
	public String 의정부 = "의정부";
	public String 평택 = "평택";
	public String 오산 = "오산";
	public String 순천 = "순천";
	public String 당진 = "당진";
	public String 마산 = "마산";
	public String 군산 = "군산";
	public String 목포 = "목포";
	public String 동해 = "동해";
	public String 구미 = "구미";
	public String 삼척 = "삼척";
	public String 용인 = "용인";
	public String 거제 = "거제";
	public String 속초 = "속초";
	
}
