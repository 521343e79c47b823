/*
 * Serves the home-control web page. Each GET lets phone-state notifications through first. Other
 * requests are gated by the context's password unless they come from the loopback address or are
 * voice commands while no password is set. A request that passes builds one Html_JQ page whose
 * content depends on cmd: a link menu, a plugin's output, a decoded voice command handed to the
 * voice listener, or any other command run by WebCommander against the sensor bar's Remocon.
 * notifyPhoneOn is the client side, calling another instance's notify_phone branch over HTTP.
 */
package com.jallaria.jhome.servlet;

import com.jallaria.web.Html;
import com.jallaria.web.Html_JQ;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bellera.encodeutil.Base64Util;
import org.bellera.jhome.JHomeContext;
import org.bellera.jhome.JHomePlugin;
import org.bellera.jhome.PluginContext;
import org.bellera.jhome.PluginWebLinker;
import org.bellera.loginservice.IdPassword;
import org.bellera.remocon.Remocon;
import org.bellera.sensorbar.SensorBar;
import org.bellera.voicetext.VoiceTextListener;
import org.cydalor.mobile.SimpleLink;

public class JHomeIndexServlet extends HttpServlet {
    private JHomeContext context = null;
    public static boolean debug = false;
    private SensorBar bar = null;
    /**
     * The constructor's IdPassword is kept here, but doGet checks the one returned by
     * context.getIdPassword() on each request.
     */
    private IdPassword idPassword = null;
    private JHomeContext frame = null;
    public JHomeIndexServlet(JHomeContext context, IdPassword idPassword, SensorBar bar) {
        this.context = context;
        this.frame = context;
        this.idPassword = idPassword;
        this.bar = bar;
    }

    public void setSensorBar(SensorBar bar) {
        this.bar = bar;
    }

    SensorBar getSensorBar() throws Exception {
        return bar;
    }

    /**
     * If no sensor bar was set this throws NullPointerException; doGet calls it inside a try, so
     * the failure is logged and the page is still returned.
     */
    Remocon getRemocon() throws Exception {
        return getSensorBar().getRemocon();
    }

    public String getTtsCanvasPath() {
    	String s = "/javahome/index.jsp?cmd=ttscanvas";
        return s;
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        // These headers keep browsers and proxies from caching, so each click on a link reaches
        // the servlet again.
        res.setHeader("Cache-Control","no-cache, must-revalidate, no-store");
        res.setHeader("Pragma","no-cache");
        String encType = "UTF-8";
        res.setContentType("text/html; charset="+encType);

        String ip = req.getRemoteAddr();

        System.out.println("ip="+ip);

        String cmd = req.getParameter("cmd");
        String msg = req.getParameter("msg");
        String pw = req.getParameter("pw");
        IdPassword idPassword = context.getIdPassword(); // the current login (HandPhonePanel sets its password)
        System.out.println("cmd="+cmd+", msg="+msg);
        // Phone notifications get a bare OK before any password check, so a call from
        // notifyPhoneOn needs no pw.
        if(cmd!=null && cmd.startsWith("notify_phone")) {
            context.doForPhoneState(ip, cmd, msg);
            ServletOutputStream out=res.getOutputStream();
            out.write("OK".getBytes());
            out.flush();
            out.close();
            return;
        } else if(ip.equals("127.0.0.1") || ip.equals("0:0:0:0:0:0:0:1") ) {
            // local requests skip the password check
        } else if(cmd!=null && cmd.equals("cmd_voice") && !idPassword.hasPassword()) {
            // voice commands skip the password check only when no password is set
        } else {
            // Example: with the password set to abc, a remote request without pw gets the
            // missing-password message, pw=xyz gets the wrong-password message, and pw=abc falls
            // through to build the page.
            if(idPassword.hasPassword() && (pw==null || pw.equals(""))) {
                String s="암호 전달값이 빠져있습니다. /?pw=암호  추가하세요";
                ServletOutputStream out=res.getOutputStream();
                out.print(s);
                out.flush();
                out.close();
                return;
            } else if(!idPassword.getPassword().equals(pw)) {
                if(idPassword.hasPassword()) {
                    String s = "암호가 올바르지 않습니다.";
                    ServletOutputStream out=res.getOutputStream();
                    out.print(s);
                    out.flush();
                    out.close();
                    return;
                }
            }
        }


        Html m=new Html_JQ("JHome Center");

        if(cmd==null || cmd.equals("")) {
            LinkGroup linkGroup = new LinkGroup(pw);
            linkGroup.addSimpleLinks(m);
            PluginWebLinker webLinker = context.getPluginWebLinker();
            if(webLinker.hasWebLinks()) {
                String[] names = webLinker.getNames();
                for(int i=0; i<names.length; i++) {
                    String name = names[i];
                    // Each link repeats the caller's pw so the next click passes the same check;
                    // e.g. plugin X with pw abc gives ?cmd=plugin&name=X&pw=abc.
                    m.addSimpleLink(new SimpleLink(name, "?cmd=plugin&name="+name+"&pw="+pw));
                }
            }

            // cmd=shutdown is not handled specially here; like any other unmatched cmd, it goes to
            // WebCommander.
            if(context.canShutdownPc())
                m.addSimpleLink(new SimpleLink("PC 끄기", "?cmd=shutdown&pw="+pw));
        } else if(cmd.equals("plugin")) {
            String name = req.getParameter("name");
            PluginWebLinker webLinker = context.getPluginWebLinker();
            JHomePlugin plugin = webLinker.getPlugin(name);
            PluginContext pluginContext = context.getPluginContext();
            // The plugin is looked up by the name taken straight from the query, and its returned
            // text is added to the page as a memo.
            String s = plugin.doWeb(pluginContext, name);
            m.addMemo(s);
        } else if(cmd.equals("cmd_voice")) {
            String msg_encoded = req.getParameter("msg");
            String encoding = req.getParameter("encoding");
            // msg is Base64 text, and the decoded bytes are read in the charset named by the
            // encoding parameter. An unknown charset throws UnsupportedEncodingException out of
            // doGet.
            String msg2 = new String(Base64Util.base64Decode(msg_encoded), encoding);

            System.out.println("voice="+msg2);
            try {
                VoiceTextListener voiceTextListener = context.getVoiceTextListener();
                // Listener failures are logged and the page is still returned, with nothing added
                // by this branch.
                voiceTextListener.voiceTextReceived(msg2);
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                // Every other cmd, including LinkGroup's device commands, is handed to
                // WebCommander along with the page, the Remocon, the request and pw.
                WebCommander webCommander = new WebCommander(m, getRemocon(), req, pw);
                webCommander.action(cmd);
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        ServletOutputStream out=res.getOutputStream();
        out.print(m.toString());
        out.flush();
        out.close();
    }

    /**
     * Asks the instance at ip to run its notify_phone branch on the fixed port 9091, with msg
     * placed into the query string as given.
     */
    public static void notifyPhoneOn(String ip, String msg) {
        int port = 9091;
        String path = "/javahome/index.jsp?cmd=notify_phone_on&msg="+msg;
        BufferedReader in;
        try {
            URL url = new URL("http://"+ip+":"+port+path);
            URLConnection con = url.openConnection();
            // Reading the content type opens the connection and sends the request before the body
            // is read.
            con.getContentType();

            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String s = null;
            while((s=in.readLine())!=null) {
                // drain the response
            }
            in.close();
        } catch(ConnectException ex) {
            ex.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    public static void main(String[] args) {
        notifyPhoneOn("192.168.10.7", "test");
        System.out.println("ended....");
    }
}
