package org.cydalor.reporttool.plugin;

/**
 * <p>
 * Title : 컬럼에 대한 정보를 기록하는 자료 구조 <br>
 * Description:ide wyci tool에서 정의하는 컬럼정보<br>
 *
 * </p>
 *
 */

public interface ColumnInfo {
	/**
	 * 컬럼의명을 반환한다.
	 * @return String 컬럼명
	 */
	public String getColumnName();

	/**
	 * 컬럼의 자바데이타 타입을 반환한다.
	 * @return int 자바의 sql.Types
	 */
	public int getTypeOfJavaSqlTypes();

	/**
	 * 지정된 컬럼의 길이를 반환한다.
	 * @return int 컬럼의 길이
	 */

	public int getMaxLength();

}
