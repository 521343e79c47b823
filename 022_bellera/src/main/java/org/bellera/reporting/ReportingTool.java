package org.bellera.reporting;

import java.io.File;
import java.net.URL;

import javax.swing.JPanel;

public interface ReportingTool {
	/**
	 * 外部接続用のJPanelを取得する。
	 * @return
	 */
	public JPanel getReportingJPanel();
	
	/**
	 * URLを元に報告を行う。
	 * @param url
	 * @throws Exception
	 */
	public void report(URL url) throws Exception;
	
	/**
	 * ファイルを元に報告を行う。
	 * @param _f_
	 * @throws Exception
	 */
	public void report(File _f_) throws Exception;

	/**
	 * Charsets are passed as name strings. The data charset and the form charset are set
	 * independently.
	 */
	public void setDataCharset(String charset);
	
	public void setFormCharset(String charset);

	
}
