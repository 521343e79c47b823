/*
 * Declares a client link to a server addressed by host, port, id and password. Once started, it
 * exposes a Sender, a Receiver and the service details. The startService overloads differ in port
 * type and in optional service name and debug flag, and each returns a boolean.
 */
package org.bellera.reversesocket;

import java.io.IOException;

import org.bellera.messagegrid.Receiver;
import org.bellera.messagegrid.Sender;

public interface ReverseSocket {
	
	/**
	 * サービス名を取得する。
	 * @return
	 */
	public String getServiceName();
	
	/**
	 * サーバのホスト名/IPアドレスを取得する。
	 * 
	 * @return
	 */
	public String getServerHost();
	
	public String getId();
	
	/**
	 * サービスを開始する。
	 */
	public boolean startService(String host, String port, String id, String password) throws IOException;

	/**
	 * Same as the String-port form, but the port is passed as an int.
	 */
	public boolean startService(String host, int port, String id, String password) throws IOException;
	
	public boolean startService(String host, int port, String id, String password, String serviceName) throws IOException;

	public boolean startService(String host, int port, String id, String password, String serviceName, boolean debugMode) throws IOException;

	/**
	 * Checks credentials against a server apart from startService, using the same host, port, id
	 * and password plus a service name.
	 */
	public boolean checkIdPassword(String host, int port, String id,
			String password, String service) throws IOException;
	
	/**
	 * サーバのポート番号を取得します。
	 * @return
	 */
	public int getServerPort();
	/**
	 * 送信サービスを取得します。
	 * @return
	 */
	public Sender getSender();
	
	/**
	 * 受信サービスを取得します。
	 * @return
	 */
	public Receiver getReceiver();
	
	/**
	 * 受信スレッドの動作を開始します。
	 */
	public void startReceivingThread();
	
	/**
	 * Ends the service and may throw any Exception.
	 */
	public void close() throws Exception;


	
	

}
