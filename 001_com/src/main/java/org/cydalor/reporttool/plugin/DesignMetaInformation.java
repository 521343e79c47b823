package org.cydalor.reporttool.plugin;

/**
 * <p>
 * Title : ide wyci tool에서 ui가엌하기위한 설계타입 계수 클래스<br>
 * Description: ide wyci tool에서 ui와연결하기위하여 설계타입 계수 클래스<br>
 *
 * </p>
 *
 */

public interface DesignMetaInformation {
	/**
	 * 현재 활성화된 서비스명을 모두반환한다.
	 * @return String [] 서비스명
	 * @exception Exception 메타정보계수시
	 * @see DesignMetaInformation
	 */
	public String[] getServiceNameList() throws Exception;

	/**
	 * 지정된 서비스로 부터 질의내용을 표시한다.
	 * @param serviceName String 서비스 명
	 * @return ProcessUnitInfo[] 지정서비스로부터의 질의내용
	 * @exception Exception 메타정보계수시
	 * @see DesignMetaInformation
	 */
	public ProcessUnitInfo[] getServiceUnit(String serviceName) throws Exception;

	/**
	 * 지정된 요청으로부터 매개자정보(IN,OUT)을 리턴한다.
	 * @param serviceName String 서비스명
	 * @param serviceRequestName String 요청 제휴UDT
	 * @return ProcessParamInfo 지정된 요청의 입력・출력 파라미터 정보
	 * @exception Exception 메타정보계수시
	 * @see DesignMetaInformation
	 */
public ProcessParamInfo getDesignParamInfo(String serviceName, String serviceRequestName) throws Exception;

	/**
	 * 요청명에따라 질의일 경우 출력이 아닌 질의내용을반환한다.
	 * @param serviceName String 질의명
	 * @param serviceRequesetName String 요청이름
	 * @return DesignMetaInfo 출력이아닌질의결과
	 * @exception Exception 메타정보계수시
	 * @see DesignMetaInformation
	 */
	public DesignMetaInfo getDesignMetaInfo(String serviceName, String serviceRequesetName) throws Exception;
}
