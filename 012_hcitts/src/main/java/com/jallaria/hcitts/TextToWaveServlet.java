/*
 * Serves GET requests by speaking the text parameter through a new HciTextToWaveWrapper and
 * writing the wave bytes as the response body. Each request is logged with the password masked,
 * and a tts.speed parameter selects the Properties overload. Any failure sends the exception text
 * as the body instead.
 */
package com.jallaria.hcitts;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TextToWaveServlet extends HttpServlet {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        // Must come before the getParameter calls so that non-ASCII text parameters are decoded as
        // UTF-8.
        req.setCharacterEncoding("UTF-8");

        String id = req.getParameter("id");
        String passwd = req.getParameter("pw");
        String text = req.getParameter("text");
        String ip = req.getRemoteAddr();
        String speed = req.getParameter("tts.speed");
        
        String date = format.format(new Date());
        System.out.println("------------");
        System.out.println(date);
        System.out.println("TTW: client=" + ip + " id=" + id + ", pw=" + (passwd == null ? null : "****") + ", speed=" + speed + ", text=" + text);
        
        // Built per request, so the tts.host and tts.port system properties are read again for
        // every call.
        HciTextToWaveWrapper ttw = new HciTextToWaveWrapper();

        byte[] buf = null;

        try {
            // An empty speed is treated like a missing one and falls back to the one-argument
            // overload, which uses speed 100 and file.encoding.
            if( speed != null && !speed.equals("") ) {

                Properties p = new Properties();
                p.setProperty("tts.speed", speed);
                buf = ttw.getWaveBytes(text, p);
                
            } else {
                
                buf = ttw.getWaveBytes(text);
                
            }
            
            res.setContentLength(buf.length);
            ServletOutputStream out = res.getOutputStream();
            out.write(buf);
            out.flush();
            out.close();
        } catch (Exception ex) {
            Logger.getLogger(TextToWaveServlet.class.getName()).log(Level.SEVERE, null, ex);
            // No error status is set here, so a client gets the exception string in place of audio
            // and must inspect the content.
            buf = ex.toString().getBytes();
            res.setContentLength(buf.length);
            ServletOutputStream out = res.getOutputStream();
            out.write(buf);
            out.flush();
            out.close();
        }
    }

    public static void main(String[] args) throws Exception {
        // Sends a single character to tts.host, or a fixed address when that property is unset,
        // with charset code 1 from the UTF-8 name.
        HciTextToWaveWrapper ttw = new HciTextToWaveWrapper(System.getProperty("tts.host", "192.168.10.11"));
        ttw.getWaveBytes("가", "UTF-8");
    }
}
