/*
 * Declares what callers can ask about the requesting handset: markup and content type, carrier and
 * model checks, page-splitting state, servlet path, user agent and the underlying Parameters
 * request.
 */
package org.cydalor.mobile;

public interface PhoneInfo {
	public String getMarkupType();
	public boolean isXhtmlBrowser();
	public String getServletPath();
	public boolean isSKTelecom();
	public boolean isKTF();
	public boolean isLGTelecom();
	public String getMobileContentType();
	public boolean isSplitPage();
	public int getSplitPageIndex();
	public Parameters getRequest();
	public boolean isIPhone();
	public boolean isNexusOne();
	public String getUserAgent();
	public boolean isSamsungGalaxyS();
	public boolean isSamsungGalaxyA();
	public boolean isOmnia();
	public boolean isSamsungGalaxy();
	public boolean isSmartPhone();
	public boolean isAndroid();
	public boolean isOptimusQ();
}
