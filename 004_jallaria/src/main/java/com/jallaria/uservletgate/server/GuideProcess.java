package com.jallaria.uservletgate.server;

/**
 * 초기화(init)와 종료(destroy) 수명 주기를 가지는 가이드 프로세스.
 */
public interface GuideProcess {
	
	/**
	 * Implementations do their setup in init and their teardown in destroy.
	 */
	public void init();
	public void destroy();
	
	
}
