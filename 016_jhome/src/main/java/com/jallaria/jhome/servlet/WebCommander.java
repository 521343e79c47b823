/*
 * Turns one command string into one home-device action and records the outcome on a shared Html
 * page object. An instance holds the page, the infrared remote object, the current request and the
 * password given to its constructor, and action is then called with a command name. Most branches
 * fetch the remote through getRemocon, send one signal and add a short memo. A few branches build
 * a form or a list of links so that a follow-up request can supply a missing parameter. Failures
 * are logged at SEVERE and their toString is shown as a memo, so they do not propagate.
 */
package com.jallaria.jhome.servlet;

import com.jallaria.ipsharer.Anygate;
import com.jallaria.web.Html;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.bellera.ipsharer.IpSharer;
import org.bellera.remocon.Remocon;
import org.cydalor.mobile.Form;
import org.cydalor.mobile.FormParameter;
import org.cydalor.mobile.FormSubmit;
import org.cydalor.mobile.SimpleLink;

/**
 * Holds only per-instance state and has no static members, so each instance works with the request
 * and page it was built with.
 */
public class WebCommander {

    /**
     * Output sink: results reach the caller only through this object, via addMemo, setForm or
     * addSimpleLink.
     */
    private Html html = null;
    private Remocon remocon = null;
    /**
     * Read only by the ttscanvas and lg_coolerheateraircon_hot_on branches, for their msg and c
     * parameters.
     */
    private HttpServletRequest req = null;
    /**
     * Never checked in this class; it is copied into hidden form fields and link query strings so
     * that follow-up requests carry it again.
     */
    private String pw = null;

    /**
     * Stores the four references as given with no null checks, so a null html or req fails only
     * when a branch uses it.
     */
    public WebCommander(Html html, Remocon remocon, HttpServletRequest req, String pw) {
        this.html = html;
        this.remocon = remocon;
        this.req = req;
        this.pw = pw;
    }

    /**
     * Every remote branch goes through this getter rather than the field; it returns the
     * constructor's value, which may be null.
     */
    public Remocon getRemocon() {
        return remocon;
    }

    /**
     * Dispatches on exact, case-sensitive matches of cmd; the first match wins and anything else
     * falls to the final Unknown command memo. cmd must not be null, because the first equals call
     * would then throw NullPointerException outside every try block. In each remote branch, any
     * exception, including one from a null remote or a failed send, is logged and its toString
     * becomes the memo.
     */
    public void action(String cmd) {
        
        if (cmd.equals("pc")) {

            // The only branch that does not use the remote: it builds a fresh IpSharer, sets its
            // address and port, and then calls login and wakeOnLan in that order.
            IpSharer ips = new Anygate();
            ips.setIpPort("192.168.10.1", 80);
            try {
                ips.login("");
                // Sends a wake-on-LAN request for the given hardware address; the success memo is
                // added only if login and this call both return without throwing.
                ips.wakeOnLan("00-00-5E-00-53-01");
                html.addMemo("PC Power OK");
            } catch (Exception ex) {
                // Logs with a null message and the exception attached, under JHomeIndexServlet's
                // logger name; the same pattern repeats in every catch below.
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lg_aircon_on")) {

            try {
                Remocon ir = getRemocon();
                ir.sendAirconLGOn();
                html.addMemo("LG Aircon ON");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lg_aircon_off")) {
            try {
                Remocon ir = getRemocon();
                ir.sendAirconLGOff();
                html.addMemo("LG Aircon OFF");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("ss_aircon_on")) {
            try {
                Remocon ir = getRemocon();
                ir.sendAirconHauzenOn();
                html.addMemo("Samsung Aircon ON");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("ss_aircon_off")) {
            try {
                Remocon ir = getRemocon();
                ir.sendAirconHauzenOff();
                html.addMemo("Samsung Aircon OFF");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("shinil_aircon_power")) {
            try {
                Remocon ir = getRemocon();
                ir.sendAirconShinilPower();
                // Unlike the neighbouring branches, this memo is a Korean-language notice rather
                // than a device name.
                html.addMemo("리모콘 신호 발사됨");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("boiler")) {

            try {
                Remocon ir = getRemocon();
                ir.sendBoilerKituramiToggle();
                html.addMemo("Boiler Power OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("hotwater")) {
            try {
                Remocon ir = getRemocon();
                ir.sendBoilerKituramiHotWater();
                html.addMemo("Boiler Hot Water OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lgtv")) {
            try {
                Remocon ir = getRemocon();
                // Only this branch checks the remote for null and reports that case with its own
                // memo; elsewhere a null remote raises NullPointerException, which the catch shows
                // as the memo text.
                if (ir != null) {
                    ir.sendTVLGToggle();
                    html.addMemo("TV Power OK");
                } else {
                    html.addMemo("Remocon Not Found");
                }
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("sstv")) {
            try {
                Remocon ir = getRemocon();
                ir.sendTVSamsungToggle();
                html.addMemo("TV Power OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("light")) {
            try {
                Remocon ir = getRemocon();
                ir.sendLightShindongaToggle();
                html.addMemo("Light Power OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("sweeper_on")) {
            try {
                Remocon ir = getRemocon();
                ir.sendRobotcleanerRobokingStart();
                html.addMemo("Robot Sweeper On");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("sweeper_charge")) {
            try {
                Remocon ir = getRemocon();
                ir.sendRobotcleanerRobokingCharge();
                html.addMemo("Robot Sweeper Charge");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("sweeper_off")) {
            try {
                Remocon ir = getRemocon();
                ir.sendRobotcleanerRobokingStop();
                html.addMemo("Robot Sweeper Off");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("fan_on")) {
            try {
                Remocon ir = getRemocon();
                ir.sendFanShinilOn();
                html.addMemo("Fan On OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("fan_off")) {
            try {
                Remocon ir = getRemocon();
                ir.sendFanShinilOff();
                html.addMemo("Fan Off OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("dslr")) {
            try {
                Remocon ir = getRemocon();
                ir.sendCanonRelease();
                html.addMemo("DSLR Cam Release");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("samsung_audio_on")) {

            try {
                Remocon ir = getRemocon();

                ir.sendAudioSamsungOn();
                // From here on, most remote branches report a generic OK memo rather than naming
                // the device.
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("samsung_audio_off")) {

            try {
                Remocon ir = getRemocon();

                ir.sendAudioSamsungOff();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("bluewind_on")) {
            try {
                Remocon ir = getRemocon();
                ir.sendAirconSamsungBlueWind_ARC429_On();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("bluewind_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendAirconSamsungBlueWind_ARC429_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("shutdown")) {
            // no action
        } else if (cmd.equals("dslr_image")) {

            // Returns without adding anything to the page; since no code follows the if chain,
            // this acts the same as an empty branch.
            return;

        } else if (cmd.equals("ttscanvas")) {

            try {
                // Must run before the first getParameter call, because the servlet API applies the
                // body encoding only while parameters are still unread; otherwise msg would be
                // decoded with a different charset.
                req.setCharacterEncoding("MS949");
            } catch (UnsupportedEncodingException ex) {
                // An unsupported charset is only logged, and msg is read anyway.
                Logger.getLogger(WebCommander.class.getName()).log(Level.SEVERE, null, ex);
            }
            String msg = req.getParameter("msg");

            // An absent msg and an empty msg are treated alike: both show the input form instead
            // of the confirmation.
            if (msg == null || msg.equals("")) {
                Form form = new Form();
                // The hidden cmd and pw fields bring the submitted form back to this same branch
                // with the password, where a non-empty msg then takes the else path.
                form.addHiddenParameter("cmd", cmd);
                form.addHiddenParameter("pw", pw);
                FormParameter fp = new FormParameter("메세지", "msg");
                form.addFormParameter(fp);
                // The submit target is the fixed path /javahome/index.jsp, not one derived from
                // the current request.
                FormSubmit submit = new FormSubmit("전송", "/javahome/index.jsp");

                form.setFormSubmit(submit);
                html.setForm(form);
            } else {
                // Adds a Korean confirmation memo once msg is non-empty.
                html.addMemo("전송하였습니다");
            }

        } else if (cmd.equals("tempia")) {

            try {
                Remocon ir = getRemocon();
                ir.sendTempia_Power_Toggle();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("rinnai_power_on")) {

            try {
                Remocon ir = getRemocon();
                // Power and hot water each have separate on and off commands, four branches in
                // all, and each sends one dedicated signal.
                ir.sendRinnai_Power_On();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("rinnai_power_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendRinnai_Power_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("rinnai_hot_on")) {

            try {
                Remocon ir = getRemocon();
                ir.sendRinnai_Hot_On();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }


        } else if (cmd.equals("rinnai_hot_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendRinnai_Hot_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("wintermate_on")) {

            try {
                Remocon ir = getRemocon();
                // Sends the same step signal twice with a 500 ms pause between them. Thread.sleep
                // blocks the request thread, and an InterruptedException is caught like any send
                // failure, in which case the second signal is not sent.
                ir.sendWinterMate_Hot_Step();
                Thread.sleep(500);
                ir.sendWinterMate_Hot_Step();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("wintermate_swing")) {

            try {
                Remocon ir = getRemocon();
                ir.sendWinterMate_Swing_Toggle();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("wintermate_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendWinterMate_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("morningsense_power")) {

            try {
                Remocon ir = getRemocon();
                // Toggle-style signal: the OK memo reports only that the send returned, not the
                // resulting device state.
                ir.sendMorningSense_Power_Toggle();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }


        } else if (cmd.equals("morningsense_swing")) {

            try {
                Remocon ir = getRemocon();
                ir.sendMorningSense_Swing_Toggle();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }

        } else if (cmd.equals("lg_coolerheateraircon_hot_on")) {

            // c carries the target temperature; when it is absent or empty, this branch shows a
            // picker instead of sending anything.
            String c = req.getParameter("c");
            if (c == null || c.equals("")) {
                // Korean heading placed above the list of temperature links.
                html.addMemo("온도 선택으로 켜기");

                SimpleLink link;
                // Each link requests index.jsp again with this command, a fixed c from 16 through
                // 30, and the password. For example, choosing the 22 link returns here with c=22
                // and reaches the send below.
                link = new SimpleLink("16도 LG온풍기켜기", "index.jsp?c=16&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("17도 LG온풍기켜기", "index.jsp?c=17&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("18도 LG온풍기켜기", "index.jsp?c=18&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("19도 LG온풍기켜기", "index.jsp?c=19&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("20도 LG온풍기켜기", "index.jsp?c=20&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("21도 LG온풍기켜기", "index.jsp?c=21&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("22도 LG온풍기켜기", "index.jsp?c=22&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("23도 LG온풍기켜기", "index.jsp?c=23&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("24도 LG온풍기켜기", "index.jsp?c=24&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("25도 LG온풍기켜기", "index.jsp?c=25&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("26도 LG온풍기켜기", "index.jsp?c=26&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("27도 LG온풍기켜기", "index.jsp?c=27&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("28도 LG온풍기켜기", "index.jsp?c=28&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("29도 LG온풍기켜기", "index.jsp?c=29&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);

                link = new SimpleLink("30도 LG온풍기켜기", "index.jsp?c=30&cmd=lg_coolerheateraircon_hot_on&pw=" + pw);
                html.addSimpleLink(link);


                // Returns after the 15 links, so no memo and no signal follow on this request.
                return;
            }

            try {
                Remocon ir = getRemocon();
                // Integer.parseInt turns c=22 into 22, which is passed to the send. A non-numeric
                // c such as abc throws NumberFormatException, which the catch turns into a memo.
                // Numeric values outside 16 to 30 are not range-checked here.
                ir.sendCoolerHeaterAirconLG_Hot_On(Integer.parseInt(c));
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lg_coolerheateraircon_hot_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendCoolerHeaterAirconLG_Hot_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lg_coolerheateraircon_cool_on")) {

            try {
                Remocon ir = getRemocon();
                ir.sendCoolerHeaterAirconLG_Cool_On();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("lg_coolerheateraircon_cool_off")) {

            try {
                Remocon ir = getRemocon();
                ir.sendCoolerHeaterAirconLG_Cool_Off();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("carrier_aircon_on")) {

            try {
                Remocon ir = getRemocon();
                // Unlike the other remote branches, power is set through a nested object returned
                // by the remote, with an explicit true; the matching off branch passes false.
                ir.getCarrierRemocon().setPower(true);
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("carrier_aircon_off")) {

            try {
                Remocon ir = getRemocon();
                ir.getCarrierRemocon().setPower(false);
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }
        } else if (cmd.equals("carrier_aircon_toggle_40KMBG")) {

            try {
                Remocon ir = getRemocon();
                // Sends a single toggle signal instead of the explicit setPower calls used by the
                // two branches above.
                ir.sendAirconCarrierPowerToggle();
                html.addMemo("OK");
            } catch (Exception ex) {
                Logger.getLogger(JHomeIndexServlet.class.getName()).log(Level.SEVERE, null, ex);
                html.addMemo(ex.toString());
            }


        } else {
            // Fallback for any unmatched name, including names that differ in case or have stray
            // spaces; the raw cmd text is echoed into the memo.
            html.addMemo("Unknown command " + cmd);
        }
    }
}
