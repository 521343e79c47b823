/*
 * Thread to register as a shutdown hook; when run it asks the server to remove all guide
 * processes.
 */
package com.jallaria.uservletgate.server;

public class ShutdownHook  extends Thread {
	MobileGateServer server = null;
	public  ShutdownHook(MobileGateServer server){
		this.server = server;
	}
	public void  run(){
		System.out.println("shutdown hook processing");
		server.removeAllGuideProcess();
	} 
}
