/*
 * Talks to a router's timepro.cgi admin pages using HTTP Basic authentication. login builds the
 * Authorization header from id and password, stores it in headers, and fetches the main frame with
 * it. wakeOnLan reuses that stored header for a GET carrying the MAC, so login must run first.
 * getHtml goes through the client without the stored header.
 */
package com.jallaria.ipsharer;

import com.jallaria.httpagent.MyHttpClient;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Properties;

import org.bellera.ipsharer.IpSharer;

public class Iptime implements IpSharer {
	private String ip;
	private int port;
	private MyHttpClient agent;
	/**
	 * Basic-auth header set by login and reused by wakeOnLan; null until login runs.
	 */
	private Properties headers;

	public Iptime(String ip, int port) {
		this.ip = ip;
		this.port = port;
		this.agent = new MyHttpClient(ip, port);
	}

	public Iptime() {
	}

	@Override
	public void login(String password) throws Exception {
		login("admin", password);
	}

	@Override
	public void login(String id, String password) throws IOException, Exception {
		if (agent == null) {
			agent = new MyHttpClient(ip, port);
		}
		headers = new Properties();
		// Credentials are joined as id:password, e.g. admin:secret, then Base64-encoded from the
		// platform default charset bytes.
		String idpass = id + ":" + password;
		String auth = Base64Util.base64Encode(idpass.getBytes());
		headers.put("Authorization", "Basic " + auth);

		String s = agent.getHtmlWithHeaders("http://" + ip + ":" + port + "/cgi-bin/timepro.cgi?tmenu=main_frame&smenu=main_frame", headers);
		System.out.println(s);
	}

	@Override
	public String getHtml(String path) throws Exception {
		return agent.getHtmlByGet(path);
	}

	@Override
	public void wakeOnLan(String mac) throws Exception {
		// The MAC is URL-encoded with the JVM's file.encoding charset, so a colon becomes %3A.
		String path = "/cgi-bin/timepro.cgi?tmenu=expertconf&smenu=remotepc&act=wake&del=&hw1=&hw2=&hw3=&hw4=&hw5=&hw6=&pcname=&wakeupchk=" + URLEncoder.encode(mac, System.getProperty("file.encoding"));

		String s = agent.getHtmlWithHeaders("http://" + ip + ":" + port + path, headers);
		System.out.println(s);
	}

	public static void main(String args[]) throws Exception {
		MyHttpClient.debug = true;
		IpSharer agent = new Iptime();
		agent.setIpPort("192.168.1.1", 80);
		agent.login("admin", "PASSWORD_PLACEHOLDER");
	}

	@Override
	public void setIpPort(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	@Override
	public String getIp() {
		return ip;
	}

	@Override
	public int getPort() {
		return port;
	}
}
