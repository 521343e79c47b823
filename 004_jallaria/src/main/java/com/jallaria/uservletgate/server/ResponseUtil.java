/*
 * Implements MobileResponse by forwarding header, status, cookie, buffer and url calls to a
 * JallariaHttpServletResponse, and creates one over the socket stream when none is passed. Body
 * output goes through one lazily made ResponseUtilOutputStream, shared by getOutputStream,
 * getMobilePageOutput and getWriter. sendFirstHeadersEnd asks the response to write its header
 * block only while wasEndedHeader is false.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.cydalor.mobile.MobilePageOutput;
import org.cydalor.mobile.MobileResponse;

/**
 * MobileResponse over the client socket: status, headers and cookies are kept by a
 * JallariaHttpServletResponse (the servlet's own, or one made here) and written once,
 * before the first byte of the body.
 */
public class ResponseUtil implements MobileResponse {

	private JallariaHttpServletResponse res = null;
	private JallariaPhoneInfo phoneInfo = null;
	private OutputStream out = null;
	private ResponseUtilOutputStream servletOutputStream = null;

	public ResponseUtil(OutputStream out) {
		// The one-argument form has no servlet response, web handler or phone info, so a fresh
		// response is built over out and getPhoneInfo returns null.
		this(null, null, null, null, out);
	}

	public ResponseUtil(JallariaHttpServletResponse res, WebHandler webHandler, ServletEngineManager servletEngineManager,
			JallariaPhoneInfo phoneInfo, OutputStream out) {
		// When res is null, the new response gets the webHandler and out, with null as its second
		// argument.
		this.res = (res != null) ? res : new JallariaHttpServletResponse(webHandler, null, out);
		this.phoneInfo = phoneInfo;
		this.out = out;
	}

	public JallariaPhoneInfo getPhoneInfo() {
		return phoneInfo;
	}

	/**
	 * writes the status line, headers, cookies and session id; only the first call writes.
	 */
	public void sendFirstHeadersEnd() throws IOException {
		// The check makes repeated calls harmless: once the response reports its header block
		// ended, later calls write nothing.
		if (!res.wasEndedHeader()) {
			res.sendHeadersBlock_from_Redirect();
		}
	}

	public ResponseUtilOutputStream getOutputStream() {
		// The stream is created on first use and then reused, so all three body accessors write
		// through the same stream and its header handling.
		if (servletOutputStream == null) {
			servletOutputStream = new ResponseUtilOutputStream(this, res, out);
		}
		return servletOutputStream;
	}

	public MobilePageOutput getMobilePageOutput() {
		return getOutputStream();
	}

	public PrintWriter getWriter() {
		// Each call wraps the shared stream in a new PrintWriter using the response's encoding at
		// that moment, so the encoding must be set first. Charset.forName throws if the name is
		// unknown or null.
		return new PrintWriter(new OutputStreamWriter(getOutputStream(), Charset.forName(res.getCharacterEncoding())));
	}

	/**
	 * The methods from here on only forward to the held response; per the class contract, values
	 * set after the header block has been written no longer reach the client.
	 */
	public boolean hasAutoSession() { return res.hasAutoSession(); }
	public String getAutoSessionId() { return res.getAutoSessionId(); }
	public void setContentType(String type) { res.setContentType(type); }
	public String getContentType() { return res.getContentType(); }
	public void setCharacterEncoding(String charset) { res.setCharacterEncoding(charset); }
	public String getCharacterEncoding() { return res.getCharacterEncoding(); }
	public void setContentLength(int len) { res.setContentLength(len); }
	public void setHeader(String name, String value) { res.setHeader(name, value); }
	public void addHeader(String name, String value) { res.addHeader(name, value); }
	public void setIntHeader(String name, int value) { res.setIntHeader(name, value); }
	public void addIntHeader(String name, int value) { res.addIntHeader(name, value); }
	public void setDateHeader(String name, long date) { res.setDateHeader(name, date); }
	public void addDateHeader(String name, long date) { res.addDateHeader(name, date); }
	public boolean containsHeader(String name) { return res.containsHeader(name); }
	public void addCookie(Cookie cookie) { res.addCookie(cookie); }
	public void setStatus(int status) { res.setStatus(status); }
	public void setStatus(int status, String msg) { res.setStatus(status, msg); }
	public void sendError(int sc) { res.sendError(sc); }
	public void sendError(int sc, String msg) { res.sendError(sc, msg); }
	public void sendRedirect(String location) { res.sendRedirect(location); }
	public String encodeURL(String url) { return res.encodeURL(url); }
	public String encodeUrl(String url) { return res.encodeUrl(url); }
	public String encodeRedirectURL(String url) { return res.encodeRedirectURL(url); }
	public String encodeRedirectUrl(String url) { return res.encodeRedirectUrl(url); }
	public void flushBuffer() throws IOException { res.flushBuffer(); }
	public int getBufferSize() { return res.getBufferSize(); }
	public void setBufferSize(int size) { res.setBufferSize(size); }
	public void resetBuffer() { res.resetBuffer(); }
	public void reset() { res.reset(); }
	public boolean isCommitted() { return res.isCommitted(); }
	public void setLocale(Locale loc) { res.setLocale(loc); }
	public Locale getLocale() { return res.getLocale(); }
}
