package com.jallaria.manager;

/**
 * Implementations pair one plotted value with the text shown for it.
 */
public interface GraphData {
	/**
	 * 그래프를 형성하는 데이터 값을 반환한다. 
	 * @return
	 */
	long getValue();
	
	/**
	 * 해당 데이터를 표현하기 위한 문자열을 반환
	 * @return
	 */
	String getString();
}
