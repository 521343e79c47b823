package com.jallaria.jhome.pc;

import com.jallaria.jhome.gui.JavaHomeFrame;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bellera.loginservice.IdPassword;
import org.bellera.remotedslr.RemoteDslr;
import org.bellera.sensorbar.SensorBar;

/**
 * /photo.jsp: takes a picture with the DSLR (released by the sensor bar's remote control) and sends it
 * as a JPEG; the phone's password is asked as on the index page (local requests skip it).
 */
public class PhotoServlet extends HttpServlet {

    private JavaHomeFrame frame = null;
    private IdPassword idPassword = null;
    private SensorBar bar = null;

    public PhotoServlet(JavaHomeFrame frame, IdPassword idPassword, SensorBar bar) {
        this.frame = frame;
        this.idPassword = idPassword;
        this.bar = bar;
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        String ip = req.getRemoteAddr();
        String pw = req.getParameter("pw");
        IdPassword idPassword = frame.getIdPassword(); // the current login (HandPhonePanel sets its password)
        boolean local = ip.equals("127.0.0.1") || ip.equals("0:0:0:0:0:0:0:1");
        ServletOutputStream out = res.getOutputStream();
        if (!local && idPassword.hasPassword() && !idPassword.getPassword().equals(pw)) {
            res.setContentType("text/html; charset=UTF-8");
            out.write("암호가 올바르지 않습니다.".getBytes("UTF-8"));
        } else {
            try {
                RemoteDslr dslr = (RemoteDslr) frame.getAgentLoader().getAgent(RemoteDslr.class.getName());
                byte[] image = dslr.releaseAndGetImageBytes();
                res.setContentType("image/jpeg");
                out.write(image);
            } catch (Exception ex) {
                Logger.getLogger(PhotoServlet.class.getName()).log(Level.SEVERE, null, ex);
                res.setContentType("text/html; charset=UTF-8");
                out.write(ex.toString().getBytes("UTF-8"));
            }
        }
        out.flush();
        out.close();
    }
}
