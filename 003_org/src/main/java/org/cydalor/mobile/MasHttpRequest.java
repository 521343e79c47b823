/*
 * Request abstraction exposing parameters, headers, body stream, client address and agent, path,
 * host and servlet info, plus access to a MasHttpSession through getSession, which takes a create
 * flag.
 */
package org.cydalor.mobile;

import java.io.IOException;
import java.io.InputStream;

public interface MasHttpRequest {
  public String getParameter(String parmName);
  public MasHttpSession getSession(boolean create);
  public String getContentType();
  public InputStream getInputStream() throws IOException;
  public String getHeader(String parmName);
  public String[] getParameterValues(String parm);
  public String getMethod();
  public String getRemoteAddr();
  public String getUserAgent();
  public String getServletInfo();
  public String getPathInfo();
  public String getHostName();
}
