/*
 * Extends a link with page content: either fixed text, or a file decoded with a charset that
 * defaults to euc-kr. It also carries a title, an up label, a servlet path and two parameter sets.
 * getParameters merges the request's parameters with the page's own, and getText returns the text
 * or rereads the file on each call.
 */
package org.cydalor.mobile;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class SimplePage extends SimpleLink {
	public static boolean debug = false;
	String text = null;
	File file = null;
	String fileCharset = "euc-kr";
	private String servletPath = null;
	private String upLabel = "상위";
	private String pageTitle = null;
	private Properties parameters = null;
	private Properties requestParameters = null;
	public SimplePage(String name, String text) {
		super(name);
		this.text = text;
	}
	public SimplePage(String name, String pageTitle, String text) {
		super(name);
		this.pageTitle = pageTitle;
		this.text = text;
	}
	public SimplePage(String name, File file) {
		super(name);
		this.file = file;
	}
	public SimplePage(String name, String pageTitle, File file) {
		super(name);
		this.pageTitle = pageTitle;
		this.file = file;
	}
	public void setParameters(Properties p) {
		parameters = p;
	}
	public boolean hasParameters() {
		if(parameters == null || parameters.size() == 0) return false;
		return true;
	}
	public void setRequestParameters(Properties p) {
		requestParameters = p;
	}
	/**
	 * Without request parameters this returns the page's own set itself, possibly null. Otherwise
	 * a new Properties takes request values first and page values second, so the page wins on a
	 * shared key.
	 */
	public Properties getParameters() {
		if(requestParameters == null) return parameters;
		Properties p = new Properties();
		p.putAll(requestParameters);
		if(parameters != null) p.putAll(parameters);
		return p;
	}
	public boolean hasPageTitle() {
		if(pageTitle == null) return false;
		return true;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public String getUpLabel() {
		return upLabel;
	}
	public void setUpLabel(String upLabel) {
		this.upLabel = upLabel;
	}
	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}
	public String getServletPath() {
		return servletPath;
	}
	
	public String getFileCharset() {
		return fileCharset;
	}
	
	public void setFileCharset(String charset) {
		fileCharset = charset;
	}
	
	public File getFile() {
		return file;
	}
	
	public boolean isFile() {
		if(file == null) return false;
		return true;
	}
	
	/**
	 * Fixed text wins over the file. With neither, or when reading or decoding fails, the result
	 * is "", and any failure is printed.
	 */
	public String getText() {
		if(text != null) return text;
		String s = "";
		if(file != null) {
			int size = (int)file.length();
			byte[] buf = new byte[size];
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				in.read(buf);
				s = new String(buf, fileCharset);
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch(Exception e) {}
				}
			}
		}
		return s;
	}
}
