package org.cydalor.reporttool.plugin;

/**
 * <p>
 * Title : 플로파일에 대한 정보공유 인터페이스<br>
 * Description: 플로파일에 대한 정보공유 인터페이스<br>
 *
 * </p>
 *
 */

public interface ProcessUnitInfo {
	/**
	 * 화면상 노출될 플로명를 반환한다.
	 * @return String 출력 플로명
	 */
	public String getDisplayName();

	/**
	 * 실제 호출될 이름을 반환한다.
	 * @return String 플로명
	 */
	public String getUnitName();

	/**
	 * 플로 반환형를 반환한다.
	 * @return int 플로 반환형
	 */
	public int getReturnType();
}
