/*
 * Drives a router's web admin pages over HTTP through a MyHttpClient bound to the stored ip and
 * port, behind the IpSharer interface. login posts the password as a form to the login handler.
 * wakeOnLan posts a form that carries the MAC both whole and split into six octet fields. The
 * client is built lazily by getWebAgent, so an instance made with the no-arg constructor needs
 * setIpPort before its first request.
 */
package com.jallaria.ipsharer;

import com.jallaria.httpagent.MyHttpClient;

import java.io.IOException;
import java.util.Properties;

import org.bellera.ipsharer.IpSharer;

public class Anygate implements IpSharer {
	public static boolean debug = false;
	private String ip;
	private int port;
	private MyHttpClient agent;

	public Anygate(String ip, int port) {
		this.ip = ip;
		this.port = port;
		this.agent = new MyHttpClient(ip, port);
		if (debug)
			System.out.println("Anygate: ip=" + ip + ", port=" + port);
	}

	public Anygate() {
	}

	/**
	 * Returns the cached client, building it from the current ip and port on first use; a
	 * setIpPort call after that does not rebuild it.
	 */
	private MyHttpClient getWebAgent() {
		if (agent == null) {
			agent = new MyHttpClient(ip, port);
		}
		return agent;
	}

	@Override
	public void login(String password) throws Exception {
		// Passes a null id, since login sends only the password.
		login(null, password);
	}

	@Override
	public void login(String id, String password) throws IOException, Exception {
		Properties p = new Properties();
		p.put("mode", "login");
		p.put("login", password);

		String s = getWebAgent().getHtmlByPost("/goform/setup_login", p);
		if (debug) {
			System.out.println("Anygate: login: " + s);
		}
	}

	@Override
	public String getHtml(String path) throws Exception {
		return getWebAgent().getHtmlByGet(path);
	}

	@Override
	public void wakeOnLan(String mac) throws Exception {
		// Turns dash separators into colons, e.g. 00-00-5E-00-53-01 becomes 00:00:5E:00:53:01,
		// matching the single-character separators MacAddress skips.
		mac = mac.replaceAll("-", ":");
		Properties p = new Properties();
		p.put("id", "1");
		p.put("mac", mac);
		p.put("page_type", "wol.asp");

		if (debug) {
			System.out.println("Anygate: wakeOnLan: mac=" + mac);
		}

		MacAddress macAddress = new MacAddress(mac);
		String[] ss = macAddress.getMacArray();
		for (int i = 0; i < ss.length; i++) {
			// Field names run mac11 through mac16, one per octet in order.
			p.put("mac1" + (i + 1), ss[i]);
		}

		String s = getWebAgent().getHtmlByPost("/goform/setup_adv", p);
		if (debug) {
			System.out.println("Anygate: wakeOnLan: " + s);
		}
	}

	public static void main(String[] args) throws Exception {
		Anygate.debug = true;
		MyHttpClient.debug = true;
		IpSharer agent = new Anygate("203.0.113.10", 8888);
		agent.login("PASSWORD_PLACEHOLDER");

		agent.wakeOnLan("00:00:5E:00:53:01");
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
