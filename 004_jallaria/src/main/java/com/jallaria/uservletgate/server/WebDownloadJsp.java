/*
 * Sends one file back for a request. The servlet path is appended to "apps" under the working
 * directory. A path containing ".." or not naming a regular file gets a 404 with a plain-text
 * body. Otherwise the content type is guessed from the file name, falling back to
 * application/octet-stream, and the whole file is read into memory and written after the headers.
 */
package com.jallaria.uservletgate.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

import org.cydalor.mobile.Parameters;

/**
 * serves a static file under ./apps for the request path; a missing file gets 404.
 */
public class WebDownloadJsp {

	public static boolean debug = false;

	ServerConfig serverConfig = null;
	Parameters request = null;
	String host = null;
	String ua = null;
	OutputStream out = null;

	public WebDownloadJsp(ServerConfig serverConfig, Parameters request, String host, String ua, OutputStream out) {
		this.serverConfig = serverConfig;
		this.request = request;
		this.host = host;
		this.ua = ua;
		this.out = out;
	}

	/**
	 * @return the HTTP response code
	 */
	public int process() throws IOException {
		String path = request.getServletPath();
		// The path is appended as is, so /img/a.png maps to apps/img/a.png.
		File file = new File("apps" + path);
		if (debug) System.out.println("WebDownloadJsp: file=" + file);

		ResponseUtil response = new ResponseUtil(out);
		OutputStream dout = response.getOutputStream();
		// Any two dots in a row count, so /a..b.txt is refused as well.
		if (path.indexOf("..") != -1 || !file.isFile()) {
			response.setStatus(404, "Not Found");
			response.setContentType("text/plain");
			dout.write(("404 Not Found: " + path + "\r\n").getBytes());
			dout.flush();
			return 404;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		response.setContentType(type == null ? "application/octet-stream" : type);
		response.setContentLength((int) file.length());
		response.sendFirstHeadersEnd();
		dout.write(Files.readAllBytes(file.toPath()));
		dout.flush();
		return 200;
	}
}
