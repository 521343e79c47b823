/*
 * Servlet request extended with mobile client details: carrier checks, phone number and subscriber
 * id with presence tests, screen size, integer parameters, and the server's address, port and
 * host.
 */
package org.cydalor.mobile;

import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

/**
 * 어플리케이션에 제공하는 리퀘스트 정보 
 */
public interface MobileRequest extends HttpServletRequest {
  public String getPhoneNumber();
  public String getTelecom();
  public boolean isSKTelecom();
  public boolean isKTF();
  public boolean isLGTelecom();
  public boolean isWeb();
  public ScreenSize getScreenSize();
  public boolean hasPhoneNumber();
  public boolean hasSubscriberId();
  public String getSubscriberId();
  public int getIntParameter(String name);

  public String getServerIp() throws UnknownHostException;
  public int getServerPort();
  public String getHostName();
}
