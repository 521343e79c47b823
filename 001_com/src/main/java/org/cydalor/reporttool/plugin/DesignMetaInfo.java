package org.cydalor.reporttool.plugin;

/**
 * <p>
 * Title : 대상 서비스유닛리턴되는 컬럼에 대한 정보 클래스<br>
 * Description: 설계타당에서 사용되는<br>
 *
 * </p>
 *
 */

public interface DesignMetaInfo {
	/**
	 * 컬럼정보배열을 반환한다.
	 * @return ColumnInfo[] 컬럼정보
	 */
	public ColumnInfo[] getColumnInfos();

	/**
	 * index번째 컬럼정보를 반환한다.
	 * @param index 컬럼의인덱스
	 * @return ColumnInfo 컬럼정보
	 */
	public ColumnInfo getColumnInfo(int index);

	/**
	 * 컬럼의 명칭 배열를 반환한다.
	 * @return String[] 컬럼 명칭배열
	 */
	public String[] getColumnNames();

	/**
	 * 컬럼 타입배열을 반환한다.
	 * @return int[] 자바의 sql.Types
	 */
	public int[] getColumnTypes();

	/**
	 * 컬럼 길이를 반환한다.
	 * @return int[] 컬럼 길이
	 */
	public int[]  getMaxColumnLength();

	/**
	 *  컬럼의개수를 반환한다.
	 * @return int 컬럼의 개수
	 */
	public int getColumnCount();

	/**
	 * 컬럼정보가있는지여부를 리턴한다.
	 * @return boolean 컬럼 존재 여부
	 */
	public boolean hasColumnInfos();
}
