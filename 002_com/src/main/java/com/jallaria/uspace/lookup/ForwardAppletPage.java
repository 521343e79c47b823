/*
 * Builds an HTML page that embeds an applet, followed by a notice and a Java download link for
 * users who cannot see it.
 */
package com.jallaria.uspace.lookup;

public class ForwardAppletPage {
	
	ForwardWeb forwardWeb = null;
	public ForwardAppletPage(ForwardWeb forwardWeb) {
		this.forwardWeb = forwardWeb;
	}
	
	public String getHtml() {
		
		String ip = forwardWeb.getIp();
		int port = forwardWeb.getPort();
		
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		// The codebase is taken from the forward entry's host and port, so the applet classes are
		// fetched from there.
		sb.append("<applet code=\"net.shindong.mpet.ImageMonitor\"  codebase=\"http://"+ip+":" + port + "\" width=320 height=240>");
		sb.append("<param name=port value=7788>");
		sb.append("</applet>");
		sb.append("<br>");
		sb.append("동영상이 보이지 않는 분은 자바(Java)를 설치하셔야 합니다. <br>");
		sb.append("<a href=http://downloads.example:8080/j2re-1_4_2_05-windows-i586-p.exe>자바설치하기</a>");
		sb.append("</body></html>");
		
		return sb.toString();
	}
}
