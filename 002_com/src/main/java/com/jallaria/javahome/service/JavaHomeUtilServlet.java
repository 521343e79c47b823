/*
 * Answers a GET with cmd=public_ip by writing "ip=" plus the host the request came from, followed
 * by CRLF. Any other or missing cmd gets an empty body.
 */
package com.jallaria.javahome.service;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavaHomeUtilServlet
extends HttpServlet{

    public JavaHomeUtilServlet(){
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException{

        int length = req.getContentLength();
        String ip = req.getRemoteHost();
        String cmd   = req.getParameter("cmd");
        ServletOutputStream out = res.getOutputStream();
        String s = "";
        // getBytes uses the platform default charset.
        if(cmd!=null && cmd.equals("public_ip")){
            s = "ip="+ip+"\r\n";
            out.write(s.getBytes());
        }

        out.flush();
        out.close();

    }

}
