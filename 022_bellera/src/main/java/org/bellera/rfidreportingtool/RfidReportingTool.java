/*
 * Declares an RFID reporting tool that starts a reader, binds tag ids to form files, and supplies
 * its Swing panel.
 */
package org.bellera.rfidreportingtool;

import java.io.File;

import javax.swing.JPanel;

public interface RfidReportingTool {
	/**
	 * リーダを起動する
	 * @throws Exception
	 */
	public void startRfidReader() throws Exception;
	
	public void bindTagToForm(String tagId, File reportingForm);
	
	/**
	 * 外部接続用のJPanelを取得する。
	 * @return
	 */
	public JPanel getReportingJPanel();
	
}
