/*
 * Declares String constants for area names, each set to the same Hangul text as its own
 * identifier, so callers can refer to these area keys by constant.
 */
package org.bellera.korea;

public interface WeatherArea {
    // 구역정보
    String 서울 = "서울";
    String 인천 = "인천";
    String 수원 = "수원";
    String 문산 = "문산";
    String 춘천 = "춘천";
    String 강릉 = "강릉";
    String 청주 = "청주";
    String 대전 = "대전";
    String 서산 = "서산";
    String 전주 = "전주";
    String 광주 = "광주";
    String 여수 = "여수";
    String 대구 = "대구";
    String 안동 = "안동";
    String 부산 = "부산";
    String 울산 = "울산";
    String 창원 = "창원";
    String 제주 = "제주";
    String 서귀포 = "서귀포";
}
