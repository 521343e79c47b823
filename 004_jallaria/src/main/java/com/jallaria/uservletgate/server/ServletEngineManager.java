/*
 * Contract for a servlet engine manager. It groups the class loaders for the server library,
 * WEB-INF/lib and WEB-INF/classes, phone action listeners looked up by phone number, the access
 * path and IP controllers, servlets bound to paths in two lookup forms, starting and stopping, the
 * server address, class-monitor listeners and a client holding mode flag.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.uservlet.server.ClassesMonitorListener;

import java.net.UnknownHostException;

import javax.servlet.http.HttpServlet;

/** <a name="ServletEngineManager"></a>
 * <div align="center"><h3>ServletEngineManager</h3></div>
 * <p>
 * ServletEngineManager is a one of the main components of the MobileGate servlet engine.
 * </p>
 */
public  interface ServletEngineManager{
	public  JallariaServerLibClassLoader  getLibClassLoader(); 
	public  JallariaServerLibClassLoader  getWebInfLibClassLoader(); 
	public  JallariaServerLibClassLoader  getWebInfClassesClasssLoader(); 
	/**
	 * Can be used together with PhoneActionListener.getPhoneNumber, which gives the number a
	 * listener stands for.
	 */
	public  PhoneActionListener getPhoneActionListener(String phoneNumber);
	public  boolean  hasPhoneNumberActionListener(String phoneNumber);
	public  void addPhoneActionListener(PhoneActionListener l);
	public  void  removePhoneActionListener(PhoneActionListener l);
	public  AccessPathController  getAccessPathController();
	public  AccessIpController  getAccessIpController();
	public  boolean  hasPathBinding(String path);
	public  boolean  hasPathBindingWithStart(String path);
	public  HttpServlet  getPathBinding(String path);
	public  HttpServlet  getPathBindingWithStart(String path);
	public  void addPathBinding(String path , HttpServlet servlet);
	public  void addPathBindingWithStart(String path , HttpServlet servlet);
	/**
	 * Both lifecycle calls declare Exception, so callers must handle failures from starting and
	 * stopping.
	 */
	public  void startService() throws Exception;
	public  void stopService() throws Exception;
	/**
	 * Resolving the server address may fail at call time with UnknownHostException.
	 */
	public  String  getServerIp() throws UnknownHostException;
	public  int  getServerPort();
	public  void addClassesMonitorListener(ClassesMonitorListener l);
	public  void removeClassesMonitorListener(ClassesMonitorListener l);
	public  boolean  hasClassesMonitorListeners();
	public  int  getClassesMonitorListenerSize();
	public  ClassesMonitorListener[]  getClassesMonitorListeners();
	public  void setClientHoldingMode(boolean isClientHoldingMode);
	public  boolean  isClientHoldingMode();
}
