/*
 * Servlet response adding an optional automatic session id and a MobilePageOutput.
 */
package org.cydalor.mobile;

import javax.servlet.http.HttpServletResponse;

/**
 * 어플리케이션에 제공하는 response 정보 
 */
public interface MobileResponse extends HttpServletResponse {
  public boolean hasAutoSession();
  public String getAutoSessionId();
  public MobilePageOutput getMobilePageOutput();
}
