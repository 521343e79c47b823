package org.cydalor.mobile;

import java.util.Properties;

/**
 * mapping정보를 적용할 수 있는 string<br/>
 * 
 *
 */
public interface CompositeString{
	
	/**
	 * mapping정보를 가지고 있을때 적용한다.
	 * @param nameValues mapping정보
	 */
	void setProperties(Properties nameValues);
	
	/**
	 * 순수 key 목록을 반환한다.
	 * @return 순수 key 목록
	 */
	String[] getPureKeys();
	
	/**
	 * 원래 string을 반환한다.
	 * @return 원래 string
	 */
	String getOriginalString();
}
