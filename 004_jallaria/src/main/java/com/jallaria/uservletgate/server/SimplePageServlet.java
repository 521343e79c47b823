/*
 * Servlet that writes one fixed MobilePage for each GET request.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cydalor.mobile.MobilePage;

public class SimplePageServlet  extends HttpServlet{
	MobilePage  mobilePage = null;
	public SimplePageServlet(MobilePage mobilePage){
		this.mobilePage = mobilePage;
	}
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException{
		// The cast works only when the response stream is a ResponseUtilOutputStream, which then
		// sets the page's headers and content type.
		ResponseUtilOutputStream out = (ResponseUtilOutputStream) res.getOutputStream();
		out.print(mobilePage);
		out.flush();
		out.close();
	}
}
