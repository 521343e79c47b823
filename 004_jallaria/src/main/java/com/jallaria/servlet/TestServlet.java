/*
 * Minimal servlet that answers each GET request with the text "hi2" and logs each step of the
 * exchange to the console.
 */
package com.jallaria.servlet;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestServlet extends HttpServlet {

	public void doGet(HttpServletRequest req, HttpServletResponse reps) throws IOException {
		System.out.println("TestServlet doGet");
		ServletOutputStream out = reps.getOutputStream();
		System.out.println("TestServlet get out");
		out.print("hi2");
		System.out.println("TestServlet hi sent");
		// Flushing sends the buffered text to the client before doGet returns.
		out.flush();
	}
}
