/*
 * Fetches a URL's body with a hand-written HTTP/1.0 GET over a plain socket and returns the text
 * after the headers, decoding with the given charset when one is set. The ML helpers pass that
 * text through MobileResultSet conversions.
 */
package com.jallaria.mobile.mas;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * 서버간에 http 통신이 가능하도록 conn, getInputStream을 사용하지 않고 한번
 * 수신해서 String으로 만들어 전송한다.
 * 
 */
public class UrlTextSource {

	public static boolean debug = false;

	URL url = null;
	String charset = null;
	String s = null;

	public UrlTextSource(String url) throws MalformedURLException {
		this(url, null);
	}

	public UrlTextSource(String url, String charset) throws MalformedURLException {
		this.url = new URL(url);
		this.charset = charset;
	}

	public UrlTextSource(URL url) {
		this(url, null);
	}

	public UrlTextSource(URL url, String charset) {
		this.url = url;
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	public String getMLString() throws IOException {
		String str = getString();
		str = MobileResultSet.convertToMLString(str);
		return str;
	}

	public String getStringFromML() throws IOException {
		String str = getString();
		str = MobileResultSet.getTextFromML(str);
		return str;
	}

	public String getString() throws IOException {

		if (this.s != null)
			return s;

		StringBuffer sb = new StringBuffer();

		String host = url.getHost();
		int port = url.getPort();
		// URLs without an explicit port use 80, and the Host header then leaves the port out.
		if (port == -1)
			port = 80;

		// Finds the first occurrence of the host text in the URL, then takes everything from the
		// next '/' as the request path, query included.
		String s = url.toString();
		int i = s.indexOf(host);
		i = s.indexOf("/", i + 1);
		String path = s.substring(i);
		Socket soc = null;

		try {

			soc = new Socket(host, port);
			// Without a charset the response is decoded with the platform default.
			BufferedReader in = new BufferedReader(charset != null ? new InputStreamReader(soc.getInputStream(), charset)
					: new InputStreamReader(soc.getInputStream()));
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(soc.getOutputStream()));

			// HTTP/1.0 with "Connection: close" lets the server end the stream, which is what
			// stops the read loop below.
			s = "GET " + path + " HTTP/1.0\r\n";
			out.write(s);
			s = "Host: " + host;
			if (port != 80)
				s += ":" + port;
			s += "\r\n";
			out.write(s);
			s = "Connection: close\r\n";
			out.write(s);
			out.write("User-Agent: vendor.example Utopia-MAS\r\n");
			out.write("\r\n");
			out.flush();

			boolean startBody = false;

			// Header lines are dropped until the first empty line; every later empty line is
			// skipped too, so blank lines in the body vanish and the rest end in CRLF.
			while ((s = in.readLine()) != null) {
				if (s.equals("")) { // start of body
					startBody = true;
					continue;
				}

				if (startBody) {
					sb.append(s + "\r\n");
				}
			}

			in.close();
			out.close();

		} finally {
			// The socket is closed even when the request or read fails; errors from close are
			// ignored.
			if (soc != null) {
				try {
					soc.close();
				} catch (Exception e) {
				}
			}
		}

		String rs = sb.toString();
		
		if (debug)
			System.out.println("UrlTextSource: getString: " + rs);
		
		return rs;
	}

	/**
	 * Manual check that prints two fetched bodies.
	 */
	public static void main(String[] args) throws Exception {
		UrlTextSource src = new UrlTextSource("http://host-a.example/notice.txt");
		System.out.println(src.getString());
		UrlTextSource src2 = new UrlTextSource("http://host-b.example/notice.txt");
		System.out.println(src2.getString());
	}
}
