package org.cydalor.reporttool.plugin;

/***
 * <p>
 * Title : ide wyci tool에서 정의하는 파라미터정보군<br>
 * Description: ide wyci tool에서 정의하는 파라미터정보군<br>
 *
 * </p>
 *
 */

public interface ProcessParamInfo {

	/**
	 * 파라미터 정보을 배열를 반환한다.
	 * @return ParamterInfo[] 파라미터 정보
	 */
	public ParameterInfo[] getParamInfos();

	/**
	 * index번째 파라미터 정보를 반환한다.
	 * @param index 파라미터의 인덱스
	 * @return ParamterInfo 파라미터 정보
	 */
	public ParameterInfo getParamInfo(int index);

	/**
	 * 파라미터 명를 모두반환한다.
	 * @return String[] 파라미터 명칭배열
	 */
	public String[] getParamNames();

	/**
	 * 파라미터 타입를 모두 반환한다.
	 * @return int[] 파라미터 타입배열
	 */
	public int[] getParamTypes();

	/**
	 * 파라미터 길이를 모두 반환한다.
	 * @return int[] 파라미터 길이배열
	 */
	public int[]  getMaxParamLength();

	/**
	 * 파라미터 개수를 반환한다.
	 * @return int 파라미터의 개수
	 */
	public int getParamCount();

	/**
	 * 파라미터 정보가 있는가를 조사한다.
	 * @return boolean 파라미터 존재 여부
	 */
	public boolean hasParamInfos();
}
