package org.bellera.event;

import java.io.Serializable;

/**
 * 센서 액션 항목: 액션 리스너 이름과 그 인자 데이터. .ser 파일로 저장되므로 리스너는 transient 이고
 * 로딩 후 이름으로 다시 설정한다.
 */
public class SensorActionItem implements Serializable {

	private String listenerName = null;
	private Object data = null;
	private transient CydalorActionListener cydalorActionListener = null;

	public SensorActionItem(String listenerName, Object data) {
		this.listenerName = listenerName;
		this.data = data;
	}

	public String getListenerName() {
		return listenerName;
	}

	public Object getData() {
		return data;
	}

	public CydalorActionListener getCydalorActionListener() {
		return cydalorActionListener;
	}

	public void setCydalorActionListener(CydalorActionListener cydalorActionListener) {
		this.cydalorActionListener = cydalorActionListener;
	}

	public String toString() {
		return listenerName + " : " + data;
	}
}
