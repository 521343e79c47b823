package org.bellera.event;

import java.io.Serializable;

public interface CydalorActionListener extends Serializable {

	// 의미를 갖는 리스너를 결정할 때 Listener class name 을 사용할 것.
	// "org.ujavax.rpi.PpaServiceSenseActionListener"
	public String getName();
	
	// 센서가 액션을 수행할 때 params 없이 실행되는 경우 
	// 그리고 remote-call 로 실행되는 액션이 아닌 경우
	public void sensorPerformed(CydalorActionEvent event);
	
	// 센서가 액션을 수행할 때 params 를 써서 실행되는 경우
	// 그리고 remote-call 로 실행되는 액션인 경우
	public void sensorPerformed(CydalorActionEvent event, boolean isOutLine);
	
	// 센서 액션이 runnable 객체를 사용하여 중간에 멈추게 할 수 있다
	// true 의 경우 public void stop() 을 수행한다.
	public boolean hasStop();
	
	/**
	 * 액션이 중간에 멈추게 할 수 있을 때 멈추게 하는 액션
	 */
	public void stop();
	
	
	/**
	 * Takes a raw Class and returns an untyped Object that the caller must cast.
	 */
	public Object getService(Class serviceClass);
	
}
