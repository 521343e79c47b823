/*
 * Servlet that answers GET requests with a fixed plain-text message and status code.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class  SimpleMessageServlet  extends HttpServlet{
	int  responseCode = 200;
	String msg = null;
	public  SimpleMessageServlet(int responseCode, String msg){
		this.responseCode = responseCode;
		this.msg = msg;
		System.out.println("SimpleMessageServlet: msg: "+msg);
	}
	/**
	 * With this constructor the status stays at the default of 200.
	 */
	public  SimpleMessageServlet(String msg){
		this.msg = msg;
		System.out.println("SimpleMessageServlet: msg: "+msg);
	}
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException{
		res.setContentType("text/plain");
		res.setStatus(responseCode);
		// No charset is given, so the message is encoded with the platform default charset; other
		// HTTP methods fall back to HttpServlet's default handling.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(res.getOutputStream()));
		out.println(msg);
		out.flush();
	}

}
