/*
 * Reads a phone's screen size from its UAProf document, fetched once in the constructor. The URL
 * must be http or https, and every address its host resolves to must lie outside the loopback,
 * wildcard, site-local, link-local and multicast ranges. Redirects are not followed, at most 1 MB
 * is read, and connect and read each time out after 5 seconds. Any failure is printed and leaves
 * getScreenSize() returning null.
 */
package com.jallaria.uservletgate.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cydalor.mobile.ScreenSize;

/**
 * the UAProf document of a phone (the URL of its x-wap-profile header): fetched once, its
 * prf:ScreenSize (e.g. 240x320) read. The screen size is null when the document can't be had.
 */
public class UserAgentProfile {

	public static boolean debug = false;

	/**
	 * Takes the first ScreenSize element's width and height, with spaces allowed around the x: for
	 * prf:ScreenSize>240x320 it gives groups 240 and 320.
	 */
	private static final Pattern SCREEN_SIZE = Pattern.compile("ScreenSize>\\s*(\\d+)\\s*x\\s*(\\d+)");

	private String profileUrl = null;
	private ScreenSize screenSize = null;

	public UserAgentProfile(String profileUrl) {
		// Header values may arrive quoted, so the quotes are removed before the URL is parsed.
		this.profileUrl = profileUrl.replace("\"", "").trim();
		try {
			URL url = new URL(this.profileUrl);
			String protocol = url.getProtocol();
			if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
				throw new IOException("unsupported protocol");
			}
			// The host is refused if any one of its addresses is in a disallowed range, not just
			// the first one.
			for (InetAddress a : InetAddress.getAllByName(url.getHost())) {
				if (isInternal(a)) throw new IOException("address not allowed");
			}
			URLConnection con = url.openConnection();
			if (con instanceof HttpURLConnection) ((HttpURLConnection) con).setInstanceFollowRedirects(false);
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = con.getInputStream();
			try {
				buf.write(in.readNBytes(1024 * 1024));
			} finally {
				in.close();
			}
			Matcher m = SCREEN_SIZE.matcher(buf.toString("UTF-8"));
			if (m.find()) {
				screenSize = new ScreenSize(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
			}
		} catch (Exception e) {
			System.out.println("UserAgentProfile: " + this.profileUrl + " : " + e);
		}
		if (debug) System.out.println("UserAgentProfile: " + this.profileUrl + " screenSize=" + screenSize);
	}

	public ScreenSize getScreenSize() {
		return screenSize;
	}

	private static boolean isInternal(InetAddress a) {
		return a.isLoopbackAddress() || a.isAnyLocalAddress() || a.isSiteLocalAddress()
				|| a.isLinkLocalAddress() || a.isMulticastAddress();
	}
}
