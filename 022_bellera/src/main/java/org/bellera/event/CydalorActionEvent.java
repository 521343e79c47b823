/*
 * Event that names the SensorActionItem that fired it and can carry one optional argument object
 * in params.
 */
package org.bellera.event;

import java.util.EventObject;

public class CydalorActionEvent extends EventObject {

	/**
	 * Null means no argument; hasParams tests exactly this, so setParams(null) makes it report
	 * false.
	 */
	private Object params = null;                   // 액션 이벤트 중에 전달되는 인자값
	private SensorActionItem sensorActionItem = null;
	
	public CydalorActionEvent(Object src, SensorActionItem sensorActionItem, Object params) {
		super(src);
		
		this.sensorActionItem = sensorActionItem;
		this.params = params;
	}
	
	/**
	 * Leaves params null, so hasParams returns false until setParams is called with a non-null
	 * value.
	 */
	public CydalorActionEvent(Object src, SensorActionItem sensorActionItem) {
		super(src);
		
		this.sensorActionItem = sensorActionItem;
	}
	
	public boolean hasParams() {
		return (params != null);
	}
	
	public void setParams(Object params) {
		this.params = params;
	}
	
	public Object getParams() {
		return this.params;
	}
	
	/**
	 * 이벤트를 발생시킨 SensorActionItem 
	 */
	public SensorActionItem getSensorActionItem() {
		return this.sensorActionItem;
	}
	
	public void setSensorActionItem(SensorActionItem sensorActionItem) {
		this.sensorActionItem = sensorActionItem;
	}
}
