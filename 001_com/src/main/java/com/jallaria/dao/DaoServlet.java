/*
 * Answers GET requests with the plain-text body "\r\nhi"; it casts the request and output stream
 * to the container's own Jallaria types, so any other container implementation makes the cast
 * throw ClassCastException.
 */
package com.jallaria.dao;

import com.jallaria.uservletgate.server.JallariaHttpServletRequest;
import com.jallaria.uservletgate.server.ResponseUtilOutputStream;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DaoServlet extends HttpServlet
{
  public void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException{
    response.setContentType("text/plain");
    JallariaHttpServletRequest req = (JallariaHttpServletRequest)request;
    req.getServerConfig();
    
    ResponseUtilOutputStream out = (ResponseUtilOutputStream)response.getOutputStream();
    out.print("\r\nhi");
    out.flush();
  }
}
