package org.cydalor.reporttool.plugin;

/**
 * <p>
 * Title : 패러미터의 정보<br>
 * Description: 패러미터의 명,타입,길이정보를 취급한다.<br>
 *
 * </p>
 *
 */

public interface ParameterInfo {
	/**
	 * 패러미터의 이름을 반한한다.
	 * @return String 패러미터명
	 */
	public String getParamName();

	/**
	 * 패러미터의 자바데이타타입을 반환한다.
	 * @return int 자바의 sql.Types
	 */
	public int getType();

	/**
	 * 지정된 패러미터의 길이를 반환한다.
	 * @return int 패러미터의 길이
	 */
	public int getMaxLength();

	/**
	 * 지정된 패러미터가 널인지를 반환한다.
	 * @return int 값이 있는가를 구분한다.
     *             非0 널값이 허용된다
     *             0 : 널값이 허용되지 않는다.
     *             unknow 알수 없다
	 */
	public int getNullAllow();
}
