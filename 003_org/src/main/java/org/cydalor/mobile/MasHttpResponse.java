/*
 * Response contract built on the servlet HttpServletResponse, adding a way to attach a
 * MasHttpSession, set the content type together with a status code, and obtain a MobilePageOutput
 * and PhoneInfo for writing mobile pages.
 */
package org.cydalor.mobile;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public interface MasHttpResponse extends HttpServletResponse {
  public void setSession(MasHttpSession session);
  public void setContentType(String type);
  public void setContentTypeWithReponseCode(int statusCode, String type);
  public MobilePageOutput getMobilePageOutput() throws IOException;
  public ServletOutputStream getOutputStream();
  public PrintWriter getWriter() throws IOException;
  public String getCharacterEncoding();
  public void setHeader(String parmName, String val);
  public void setContentLength (int len);
  public PhoneInfo getPhoneInfo();
}
