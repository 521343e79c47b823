/*
 * Drives JavaHome's network-facing cards end to end on one frame and one sensor bar, built once in
 * start and closed in stop. NAME_ASCENDING makes the three tests run in order, so each one sees
 * the frame as the tests before it left it. The first registers and logs in through the
 * UspaceTestServer on port 19500. The second points the router card at a local HTTP server on
 * 19501 and runs the PC power command. The third sends wake, voice and hand-circle input and waits
 * for the action each one fires.
 */
package com.jallaria.jhome.gui;

import static com.jallaria.jhome.gui.JavaHomeFrameTest.*;
import static org.junit.Assert.*;

import com.jallaria.javahome.service.HiberCenter;
import com.jallaria.jhome.action_combo.PcPower_ActionListener_Combo;
import com.jallaria.jhome.gui.ipsharer.IpSharerPanel;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;
import com.jallaria.jhome.gui.remocon.RemoconPanel;
import com.jallaria.jhome.gui.timer.TimerSensorPanel;
import com.jallaria.jhome.logingui.AutoLoginPanel;
import com.jallaria.jhome.kinect.JHomeGestureListener;
import com.jallaria.kinect.handgestures.GestureDetect;
import com.jallaria.logingui.LoginCenterPanel;
import com.jallaria.logingui.LoginPanel;
import com.jallaria.sensorbar.SensorBarDevice;
import com.jallaria.uspace.lookup.UspaceTestServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.OpenNI.Sensor;
import org.bellera.jhome.JHomeContext;
import org.bellera.loginservice.IdPassword;
import org.bellera.screen.SmartScreen;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * JavaHome's cards that reach other programs, the frame started as in JavaHomeFrameTest (its helpers, the sensor bar
 * stand-in at the port of serialport.conf): login/register through the JavaHome server of the uspace services (19500, MariaDB), the router
 * card against a router page server (19501), the PC power command, the wake, voice and Kinect gesture actions.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JavaHomeNetworkCardsTest {
    // kept by the cards here: a later JavaHome in this folder must not log in with them or run the PC action
    static final String[] KEPT = { "autologin.ser", "light_on_listener.ser", "timer_actions_items.ser", "week_times.ser",
            "wake_sensor.ser", "voice_sensor.ser", "ipsharer.ser", "pc-off" };

    /**
     * Deletes the KEPT files left by an earlier run so the frame starts with no auto-login or
     * saved actions, and sets the host and port properties before the server and frame are
     * created. It then adds the AIRCON model to the remocon card so that the tests' actions can
     * pick it.
     */
    @BeforeClass
    public static void start() throws Exception {
        for (String f : KEPT)
            new File(f).delete();
        System.setProperty("javahome.host", "127.0.0.1");
        System.setProperty("javahome.port", "19500");
        UspaceTestServer.start(19500);
        Properties port = new Properties(); // the bar's port (shipped COM3; JavaHomeFrameTest moves it to COM4)
        port.load(new FileInputStream("serialport.conf"));
        bar = new SensorBarDevice(port.getProperty("serial.port"));
        // invokeAndWait builds and shows the frame on the event dispatch thread and returns only
        // when that is done, so frame is set before any test runs.
        EventQueue.invokeAndWait(() -> {
            frame = new JavaHomeFrame();
            frame.setVisible(true);
        });
        ((RemoconPanel) field(frame, "remoconPanel")).addModel(AIRCON);
    }

    @AfterClass
    public static void stop() {
        // Closes the bar and deletes the KEPT files again, so files saved by these cards don't
        // carry over into a later JavaHome in this folder.
        bar.close();
        for (String f : KEPT)
            new File(f).delete();
    }

    /**
     * Fills the first texts.length text fields of c, in the order find returns them, on the event
     * thread. c must hold at least that many fields; otherwise the index error is raised through
     * invokeAndWait.
     */
    static void type(Container c, String... texts) throws Exception {
        List<JTextField> fields = find(c, JTextField.class);
        EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < texts.length; i++)
                fields.get(i).setText(texts[i]);
        });
    }

    @Test(timeout = 60000)
    public void test1_registerLoginAndAutoLoginGoOnOnce() throws Exception {
        // a timer item, to see that no login schedules it again
        Calendar at = Calendar.getInstance();
        // Sets the time one hour ahead so the new timer item is still pending when jobCount is
        // read; for example, at 14:20 the spinner gets 15, and at 23:xx it wraps to 0.
        at.add(Calendar.HOUR_OF_DAY, 1);
        Container time = field(frame, "timePanel");
        List<JSpinner> hms = find(time, JSpinner.class);
        EventQueue.invokeAndWait(() -> hms.get(0).setValue(at.get(Calendar.HOUR_OF_DAY)));
        click(time, "시각추가");
        TimerSensorPanel timer = field(frame, "timerSensorPanel");
        JComboBox times = field(timer, "timesCombo");
        // The time just added is the combo's last item, so that is the one given the ON action.
        select(times, times.getItemAt(times.getItemCount() - 1));
        addAction(field(timer, "sensorActionComboManagerPanel1"), "리모콘", AIRCON, "ON");
        // jobCount and server are read before any login; they are the baseline the end of the test
        // compares against.
        int scheduled = field(timer, "jobCount");
        Object server = field(frame, "server");

        // The timestamp makes the ID new on each run, so registering never meets a user left by an
        // earlier run.
        String id = "jo" + System.currentTimeMillis();
        Container register = field(frame, "registerPanel1");
        type(register, id, "pw1");
        click(register, "등록하기");
        LoginPanel login = ((LoginCenterPanel) field(frame, "loginCenterPanel1")).getLoginPanel();
        // A wrong password comes first, and the frame's ID must stay "" after it.
        type(login, id, "bad");
        click(login, "로그인");
        assertEquals("", frame.getIdPassword().getId());
        Container auto = menuCard("자동로그인설정");
        assertTrue(auto instanceof AutoLoginPanel);
        // Auto-login is switched on before the good login, so that login is the one kept for the
        // next start and its ID shows on the card's label.
        click(auto, "자동로그인");
        type(login, id, "pw1");
        click(login, "로그인");
        assertEquals(id, frame.getIdPassword().getId());
        assertEquals("ID : " + id, find(auto, JLabel.class).get(0).getText());
        // the next start (logined with no ID, as the constructor does) logs in with the kept ID
        EventQueue.invokeAndWait(() -> frame.logined(new IdPassword("", ""), null));
        // The empty runnable returns only after the work queued on the event thread by logined has
        // run, so the ID is read after the automatic login.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(id, frame.getIdPassword().getId());
        // The same server object and an unchanged jobCount show that logging in again neither made
        // a new server nor scheduled the timer item a second time.
        assertSame(server, field(frame, "server"));
        assertEquals(scheduled, (int) field(timer, "jobCount"));
        assertTrue(get("").contains("cmd=lg_aircon_on"));
        // Removes the user registered above from the server.
        new HiberCenter().deleteUser(id);
    }

    @Test(timeout = 30000)
    public void test2_routerKeepsSettingsAndWakesThePcAndThePcPowersOff() throws Exception {
        // A Vector is used because the handler runs on the HttpServer's own thread while the test
        // reads the list.
        List<String> seen = new Vector<String>();
        HttpServer router = HttpServer.create(new InetSocketAddress("127.0.0.1", 19501), 0);
        router.createContext("/", ex -> {
            // Each request is recorded as method, URI and body on one string, which is what the
            // later startsWith and contains checks match.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
            // The length 2 matches the two bytes of "ok".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        router.start();
        // try/finally frees port 19501 even when a click fails.
        try {
            Container card = field(frame, "ipSharerPanel1");
            select(field(card, "type"), "anygate");
            type(card, "127.0.0.1", "19501", "pw", "00-00-5E-00-53-01");
            click(card, "저장하기");
            // A fresh panel reads the settings saved above, and its PC 켜기 click sends the
            // requests.
            IpSharerPanel next = new IpSharerPanel(); // the next start reads them back
            next.setJHomeContext(frame);
            click(next, "PC 켜기");
        } finally {
            router.stop(0);
        }
        // Exactly two requests are expected: the login form first, then the settings form. The
        // message shows the whole list on failure.
        assertEquals(seen.toString(), 2, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /goform/setup_login ") && seen.get(0).contains("login=pw"));
        assertTrue(seen.get(1), seen.get(1).startsWith("POST /goform/setup_adv ") && seen.get(1).contains("mac16=01"));

        File off = new File("pc-off").getAbsoluteFile();
        // The shutdown command becomes a touch of this file, so running the PC power command only
        // creates the file.
        System.setProperty("pcman.shutdown", "touch " + off);
        click(field(frame, "pcManPanel1"), "PC 끄기");
        // delete returns true only if the click ran the command; it also clears the file for the
        // check that follows.
        assertTrue(off.delete());
        SensorActionComboManagerPanel lightOn = field(field(frame, "lightSensorPanel"), "onPanel");
        addAction(lightOn, PcPower_ActionListener_Combo.name, null, null);
        try {
            bar.send("$1:1=+80,600,520");
            // After the bar's line reaches the frame, the PC action added to the light-on panel
            // must recreate the file; waitUntil gives it up to 5000 ms.
            assertTrue(SensorBarDevice.waitUntil(() -> off.exists(), 5000));
        } finally {
            // The finally block removes the list's last item, which is the PC action just added,
            // so later light readings don't run it.
            JList list = field(lightOn, "jList1");
            EventQueue.invokeAndWait(() -> list.setSelectedIndex(list.getModel().getSize() - 1));
            click(lightOn, "제거하기");
        }
    }

    @Test(timeout = 30000)
    public void test3_wakeVoiceAndGestureFireTheirActions() throws Exception {
        addAction(field(field(frame, "wakePanel1"), "wokenPanel"), "리모콘", AIRCON, "ON");
        // The count is taken before the request, so the wait expects exactly one more ON.
        int on = count(ON);
        assertEquals("OK", get("?cmd=notify_phone_on&msg=wake"));
        assertTrue(waitFor(ON, on + 1));

        addAction(field(field(frame, "voiceSensorPanel2"), "voicePanel"), "리모콘", AIRCON, "OFF");
        int off = count(OFF);
        // The text is Base64 of its UTF-8 bytes and is then URL-encoded, because Base64 can
        // contain +, / and =, which a query string would alter.
        String text = Base64.getEncoder().encodeToString("안녕".getBytes("UTF-8"));
        get("?cmd=cmd_voice&encoding=UTF-8&msg=" + URLEncoder.encode(text, "UTF-8"));
        assertTrue(waitFor(OFF, off + 1));

        // a hand circle before the Kinect steps the smart screen to the first picture of its folder
        File media = Files.createTempDirectory("media").toFile();
        // b.jpg is created before a.jpg, so expecting a.jpg shows the first picture is picked by
        // name, not by creation order.
        new File(media, "b.jpg").createNewFile();
        new File(media, "a.jpg").createNewFile();
        List<Object> shown = new Vector<Object>();
        // The screen proxy records the argument passed to addMediaFileAtNow, returns the temp
        // folder for getMediaFolder, and returns null for every other method.
        SmartScreen screen = (SmartScreen) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SmartScreen.class },
                (o, m, a) -> {
                    if (m.getName().equals("addMediaFileAtNow"))
                        shown.add(a[0]);
                    return m.getName().equals("getMediaFolder") ? media : null;
                });
        // The context proxy answers only getSmartScreen and returns null for everything else.
        JHomeContext context = (JHomeContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JHomeContext.class },
                (o, m, a) -> m.getName().equals("getSmartScreen") ? screen : null);
        GestureDetect kinect = new GestureDetect();
        kinect.addGestureListener(new JHomeGestureListener(context));
        kinect.startThread();
        // Each step moves 15 degrees (π/12) round (100,100) at radius 200, so 24 steps make one
        // turn. The loop runs until the screen proxy records a file, so it sets no fixed number of
        // circles.
        for (int i = 1; shown.isEmpty(); i++) {
            Sensor.send("hand 1 " + (100 + 200 * Math.cos(i * Math.PI / 12)) + " " + (100 + 200 * Math.sin(i * Math.PI / 12)) + " 1000");
            Thread.sleep(40);
        }
        kinect.stopThread();
        Sensor.send("handlost 1");
        assertEquals(new File(media, "a.jpg"), shown.get(0));
    }
}
