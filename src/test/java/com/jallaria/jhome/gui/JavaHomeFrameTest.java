/*
 * Starts the JavaHome frame once for the whole class, with a plugin jar, start files and a
 * SensorBarDevice on COM3. It then drives the frame as a user would: through its cards, menu
 * items, combo boxes and buttons, its phone web server on 9091, its index servlet and a car plate
 * server. The test methods run in name order and share the one frame, its device and the actions
 * added to its cards. Commands sent are counted in the device's recorded list, and sound played is
 * measured by the size of the output file.
 */
package com.jallaria.jhome.gui;

import static org.junit.Assert.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallaria.carplate.CarPlateServer;
import com.jallaria.jhome.action_combo.MusicFile;
import com.jallaria.jhome.carplate.JHomeCarListener;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;
import com.jallaria.jhome.gui.qrcode.QRCodeInfo;
import com.jallaria.jhome.gui.qrcode.QRCodeListPanel;
import com.jallaria.jhome.gui.qrcode.QRCodePrintable;
import com.jallaria.jhome.gui.remocon.MyRemoconsActionTestPanel;
import com.jallaria.jhome.gui.remocon.RemoconConfigPanel;
import com.jallaria.jhome.gui.timer.TimerSensorPanel;
import com.jallaria.jhome.gui.tts.TtsCanvasControlPanel;
import com.jallaria.jhome.plugin.PluginSubArg;
import com.jallaria.jhome.servlet.JHomeIndexServlet;
import com.jallaria.qrcode.QRCodePanel;
import com.jallaria.remocon.JavaHomeModelManager;
import com.jallaria.sensorbar.SensorBarDevice;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.bellera.event.CydalorActionEvent;
import org.bellera.jhome.JHomePlugin;
import org.bellera.jhome.PluginContext;
import org.bellera.mp3player.Mp3ListPlayer;
import org.bellera.mp3player.Mp3PlayerListener;
import org.bellera.productmodel.Model;
import org.bellera.remocon.Remocon;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * JavaHome started as its main does (working folder run/, sensor bar on the device stand-in at COM3 of the
 * shipped serialport.conf, a plugin jar in ./plugin), then driven through its cards and its phone web server (9091).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JavaHomeFrameTest {
    static final String ON = "$5=1,3,1", OFF = "$5=1,3,2"; // the bar's stored LG aircon codes
    /**
     * The aircon model picked in the remocon config and in each card's action list.
     */
    static final Model AIRCON = JavaHomeModelManager.lg_aircon;
    static SensorBarDevice bar;
    /**
     * Set once in start and shared by every test, as is bar. firstCard records which card was
     * visible right after the frame was built, before any test could switch cards.
     */
    static JavaHomeFrame frame;
    static String firstCard;

    /** a plugin as a user drops it into ./plugin: a web link, and an action that notes what ran it */
    public static class TestPlugin extends JHomePlugin {
        /**
         * Static so that test08 can read what the plugin's action recorded, and a
         * CopyOnWriteArrayList so it can be read while another thread adds to it.
         */
        static final List<String> ran = new CopyOnWriteArrayList<String>();

        public void init(PluginContext c) {
            try {
                // Registers the link named door, which the phone page is expected to list as
                // cmd=plugin&name=door and which doWeb answers. Checked exceptions are rethrown
                // unchecked because init declares none.
                c.getPluginWebLinker().addWebLink("door", this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Echoes the script name, so following the door link returns "plugin page door".
         */
        public String doWeb(PluginContext c, String script) {
            return "plugin page " + script;
        }

        public void sensorPerformed(PluginContext c, CydalorActionEvent evt) {
            // Records the event's params, so voice text that fires this action shows up as "action
            // " followed by the text.
            ran.add("action " + evt.getParams());
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        UspaceTestServer.local(); // the web server reads run/server.conf: a uspace center with its security manager
        System.setProperty("lookupport", "19001");
        // The sound output file is deleted before its path is handed on, so played() measures only
        // this run's sound, starting from zero.
        played.delete();
        System.setProperty("sound.out", played.getPath());
        UspaceTestServer.closeMessageDialogs();
        // Builds plugin/test-plugin.jar holding only TestPlugin's class file, copied from the test
        // class path, for the frame to find in ./plugin.
        String entry = TestPlugin.class.getName().replace('.', '/') + ".class";
        JarOutputStream jar = new JarOutputStream(new FileOutputStream("plugin/test-plugin.jar"));
        jar.putNextEntry(new JarEntry(entry));
        jar.write(TestPlugin.class.getClassLoader().getResourceAsStream(entry).readAllBytes());
        jar.close();
        // the shipped start files, as an earlier program in this working folder may have left others
        Files.write(new File("lastcard.txt").toPath(), "remocon".getBytes());
        // Points the frame at COM3, where the device opened on the next line listens; test09 later
        // rewrites this file to COM4.
        Files.write(new File("serialport.conf").toPath(), "serial.port=COM3\nserial.bps=115200\n".getBytes());
        bar = new SensorBarDevice("COM3");
        // The frame is built and shown on the event thread, and the visible card is read there
        // before any test runs.
        EventQueue.invokeAndWait(() -> {
            frame = new JavaHomeFrame();
            frame.setVisible(true);
            firstCard = visibleCard();
        });
    }

    @AfterClass
    public static void stop() {
        bar.close();
    }

    /**
     * Reads a private field by reflection, declared on the object's own class only and not on its
     * superclasses, and casts it unchecked to whatever type the caller assigns it to.
     */
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static String visibleCard() {
        try {
            return shownCard().getClass().getSimpleName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** the card that the frame's card panel shows */
    static Component shownCard() throws Exception {
        // Returns the first visible child of the private cardPanel, or null when none is visible;
        // visibleCard then fails with the resulting NullPointerException wrapped.
        for (Component c : ((Container) field(frame, "cardPanel")).getComponents())
            if (c.isVisible())
                return c;
        return null;
    }

    /**
     * Walks the component tree depth first and collects every descendant of the given type,
     * including matches nested inside other matches; c itself is not checked.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                list.add(type.cast(k));
            if (k instanceof Container)
                list.addAll(find((Container) k, type));
        }
        return list;
    }

    /** clicks the button later on the event thread (its message dialog is closed by the closer) */
    static void click(AbstractButton b) throws Exception {
        // doClick is queued so that a dialog opened by the click does not block this thread. The
        // empty invokeAndWait then returns only after a task queued behind the click has run.
        EventQueue.invokeLater(() -> b.doClick());
        EventQueue.invokeAndWait(() -> { });
    }

    /** opens a card through its item in the frame's menu bar, as the user does, and gives the card shown */
    static <T> T menuCard(String item) throws Exception {
        // Clicks every menu item whose text matches, across all menus, then returns the card
        // visible afterwards, or null if there is none.
        JMenuBar menus = frame.getJMenuBar();
        for (int m = 0; m < menus.getMenuCount(); m++)
            for (int i = 0; i < menus.getMenu(m).getItemCount(); i++)
                if (item.equals(menus.getMenu(m).getItem(i).getText()))
                    click(menus.getMenu(m).getItem(i));
        return (T) shownCard();
    }

    static void click(Container c, String text) throws Exception {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()))
                click(b);
    }

    /** selects the combo's item shown as the given one */
    static void select(JComboBox combo, Object item) throws Exception {
        // Matches by toString, so an item equal in text but a different object, such as a new
        // MusicFile, still selects the combo's own entry. Every matching entry is selected in
        // turn, and the last one stays selected.
        for (int i = 0; i < combo.getItemCount(); i++)
            if (combo.getItemAt(i).toString().equals(item.toString())) {
                Object o = combo.getItemAt(i);
                EventQueue.invokeAndWait(() -> combo.setSelectedItem(o));
            }
    }

    /** chooses an action in a card's action list as the user does, and adds it */
    static void addAction(SensorActionComboManagerPanel p, String action, Object arg, Object detail) throws Exception {
        // Sets the card's private mainCombo, subCombo and detailCombo in the order a user would,
        // skips the detail when it is null, and then clicks the private add button.
        JComboBox main = field(p, "mainCombo");
        for (int i = 0; i < main.getItemCount(); i++)
            if (main.getItemAt(i).toString().equals(action))
                select(main, main.getItemAt(i));
        select(field(p, "subCombo"), arg);
        if (detail != null)
            select(field(p, "detailCombo"), detail);
        click((AbstractButton) field(p, "add"));
    }

    /**
     * Counts how many times the bar has received exactly this command line. Tests compare the
     * count with one taken before the action, so commands from earlier tests do not matter.
     */
    static int count(String command) {
        return Collections.frequency(bar.commands, command);
    }

    static boolean waitFor(String command, int n) throws Exception {
        // Polls for up to five seconds until the bar has received the command at least n times in
        // all.
        return SensorBarDevice.waitUntil(() -> count(command) >= n, 5000);
    }

    /** the phone page (run/server.conf makes this web server a uspace center too, which takes /javahome/index.jsp) */
    static String get(String query) throws Exception {
        // The query is appended to the page path as given, so it has to start with "?" or be
        // empty, and the reply is decoded as UTF-8.
        InputStream in = new URL("http://127.0.0.1:9091/jhome/index.jsp" + query).openStream();
        String s = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return s;
    }

    /** an MPEG-1 layer III file of silent 417-byte frames (128 kbit/s, 44.1 kHz, mono) */
    static File mp3(String name, int frames) throws Exception {
        // Each frame starts with the four header bytes and is zero after them, so play time grows
        // with the frame count; test05 uses 2 and 10 frames to tell the two files apart.
        byte[] b = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            b[417 * i] = (byte) 0xFF;
            b[417 * i + 1] = (byte) 0xFB;
            b[417 * i + 2] = (byte) 0x90;
            b[417 * i + 3] = (byte) 0xC0;
        }
        File f = new File(name).getAbsoluteFile();
        Files.write(f.toPath(), b);
        return f;
    }

    /** what was played so far on the sound card stand-in (stubs/soundcard) */
    static final File played = new File("jhome-played.pcm");

    /**
     * The output file's size in bytes, which grows as sound is written, narrowed to int.
     */
    static int played() {
        return (int) played.length();
    }

    /**
     * Reads the image's pixels in row order into a luminance source and decodes a QR code from it
     * with ZXing, throwing if none is found.
     */
    static String decode(BufferedImage image) throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test(timeout = 20000)
    public void test01_startsOnLastCardWithBarAndWebServer() throws Exception {
        // The frame opens on the card named in lastcard.txt, which start wrote as remocon.
        assertEquals("RemoconPanel", firstCard);
        assertTrue(frame.isSensorBarStarted());
        // An empty query fetches the phone page itself, which is expected to link the aircon's on
        // command already.
        String page = get("");
        assertTrue(page, page.contains("cmd=lg_aircon_on"));
    }

    @Test(timeout = 20000)
    public void test02_registeredApplianceSendsItsCommand() throws Exception {
        Container remocon = field(frame, "remoconPanel");
        RemoconConfigPanel config = find(remocon, RemoconConfigPanel.class).get(0);
        // Chooses class, maker and model in the order a user would, then clicks the config card's
        // add button.
        select(field(config, "classCombo"), JavaHomeModelManager.aircon);
        select(field(config, "makerCombo"), JavaHomeModelManager.lg);
        select(field(config, "modelCombo"), AIRCON);
        click(config, "\ud56d\ubaa9\ucd94\uac00");
        MyRemoconsActionTestPanel mine = find(remocon, MyRemoconsActionTestPanel.class).get(0);
        JList list = find(mine, JList.class).get(0);
        // Selects the model in the list and sends a click to each of the list's mouse listeners,
        // so the following ON click is sent for this model.
        EventQueue.invokeAndWait(() -> {
            list.setSelectedValue(AIRCON, false);
            for (MouseListener l : list.getMouseListeners())
                l.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
        // The count is read before the click, so one more ON command shows that the click sent it.
        int before = count(ON);
        click(mine, "ON");
        assertTrue(waitFor(ON, before + 1));
    }

    @Test(timeout = 30000)
    public void test03_timerActionsRunAtTheirTimeAndReload() throws Exception {
        // Adds the aircon model directly to the remocon card before actions naming it are chosen
        // below.
        Container remocon = field(frame, "remoconPanel");
        ((com.jallaria.jhome.gui.remocon.RemoconPanel) remocon).addModel(AIRCON);
        // The alarm time is five seconds ahead, set as hour, minute and second in the first three
        // spinners of the time card.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.SECOND, 5);
        Container time = field(frame, "timePanel");
        List<JSpinner> hms = find(time, JSpinner.class);
        EventQueue.invokeAndWait(() -> {
            hms.get(0).setValue(at.get(Calendar.HOUR_OF_DAY));
            hms.get(1).setValue(at.get(Calendar.MINUTE));
            hms.get(2).setValue(at.get(Calendar.SECOND));
        });
        // The click adds the time, and the last entry of the timer card's time list is then
        // chosen, taken to be the one just added.
        click(time, "\uc2dc\uac01\ucd94\uac00");
        TimerSensorPanel timer = field(frame, "timerSensorPanel");
        JComboBox times = field(timer, "timesCombo");
        select(times, times.getItemAt(times.getItemCount() - 1));
        SensorActionComboManagerPanel actions = field(timer, "sensorActionComboManagerPanel1");
        // Both an ON and an OFF action are saved for the chosen time.
        addAction(actions, "리모콘", AIRCON, "ON");
        addAction(actions, "리모콘", AIRCON, "OFF");
        // the next start: a new timer card reloads both saved items and schedules them together
        EventQueue.invokeAndWait(() -> new TimerSensorPanel().setSensorBar((org.bellera.sensorbar.SensorBar) uncheckedField(frame, "sensorBar"), frame));
        // OFF removed from the first card: its job goes with it
        JList list = field(actions, "jList1");
        // Index 1 is the OFF action added second. Removing it leaves ON on this card, while the
        // reloaded card still holds both items.
        EventQueue.invokeAndWait(() -> list.setSelectedIndex(1));
        click(actions, "제거하기");
        int on = count(ON), off = count(OFF);
        // Sleeps until the alarm time plus 2.5 seconds. ON is then expected twice, from this card
        // and the reloaded one, and OFF once, from the reloaded card only.
        Thread.sleep(Math.max(0, at.getTimeInMillis() - System.currentTimeMillis()) + 2500);
        assertEquals(on + 2, count(ON));
        assertEquals(off + 1, count(OFF));
    }

    /**
     * Wraps field without its checked exception, for use inside the event-thread lambda above.
     */
    static Object uncheckedField(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test(timeout = 20000)
    public void test04_lightOnFromTheBarFiresItsActions() throws Exception {
        Container light = field(frame, "lightSensorPanel");
        // Adds the aircon ON action to the on side of the light card; the bar then reports a light
        // reading, which should fire that action.
        addAction(field(light, "onPanel"), "리모콘", AIRCON, "ON");
        int before = count(ON);
        bar.send("$1:1=+80,600,520");
        assertTrue(waitFor(ON, before + 1));
    }

    @Test(timeout = 30000)
    public void test05_musicFilesPlayInOrder() throws Exception {
        // a.mp3 has 2 frames and b.mp3 has 10, so b plays longer and writes more sound.
        File a = mp3("a.mp3", 2), b = mp3("b.mp3", 10);
        Container music = field(frame, "musicPanel");
        click(music, "음악추가");
        JFileChooser chooser = null;
        // Busy-waits, without pausing, until a showing window contains a file chooser; the test's
        // timeout bounds the wait.
        while (chooser == null)
            for (Window w : Window.getWindows())
                if (w.isShowing() && !find(w, JFileChooser.class).isEmpty())
                    chooser = find(w, JFileChooser.class).get(0);
        JFileChooser fc = chooser;
        EventQueue.invokeAndWait(() -> {
            fc.setSelectedFiles(new File[] { a, b });
            fc.approveSelection();
        });
        List<Integer> finished = new CopyOnWriteArrayList<Integer>();
        // Each time a track ends, records how much sound has been written so far.
        frame.getMusicPlayer_ActionListener().getMp3ListPlayer().addMp3PlayerListener(new Mp3PlayerListener() {
            public void musicStarted() {
            }

            public void musicFinished() {
                try {
                    finished.add(played());
                } catch (Exception e) {
                }
            }
        });
        // Both files are added as actions on the off side of the light card, a first and then b.
        SensorActionComboManagerPanel off = field(field(frame, "lightSensorPanel"), "offPanel");
        addAction(off, "음악설정", new MusicFile(a), null);
        addAction(off, "음악설정", new MusicFile(b), null);
        Thread.sleep(1100);
        int start = played();
        // The bar reports the opposite light reading, which fires the off actions. The sound
        // written for each track is the difference between finish sizes, and b's share must be
        // larger than a's, which shows that both played and in this order.
        bar.send("$1:1=-80,520,600");
        assertTrue(SensorBarDevice.waitUntil(() -> finished.size() == 2, 10000));
        int first = finished.get(0) - start, second = finished.get(1) - finished.get(0);
        assertTrue(first + " then " + second, first > 0 && second > first);
    }

    /**
     * Calls the index servlet directly, with params given as name, value pairs. The request proxy
     * answers only getRemoteAddr and getParameter, the response proxy answers only
     * getOutputStream, and every other method returns null.
     */
    static String servlet(String remoteIp, String... params) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2)
            p.put(params[i], params[i + 1]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both write paths collect into out, and print writes UTF-8 bytes, so the result decodes
        // back as UTF-8.
        ServletOutputStream sos = new ServletOutputStream() {
            public void write(int c) {
                out.write(c);
            }

            public void print(String s) throws java.io.IOException {
                write(s.getBytes("UTF-8"));
            }
        };
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(JavaHomeFrameTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (o, m, a) -> m.getName().equals("getRemoteAddr") ? remoteIp
                        : m.getName().equals("getParameter") ? p.get(a[0]) : null);
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(JavaHomeFrameTest.class.getClassLoader(),
                new Class<?>[] { HttpServletResponse.class }, (o, m, a) -> m.getName().equals("getOutputStream") ? sos : null);
        frame.getJavaHomePcIndexServlet().doGet(req, res);
        return out.toString("UTF-8");
    }

    @Test(timeout = 30000)
    public void test06_phonePageWithPasswordNoticesAndVoice() throws Exception {
        Container phone = field(frame, "handPhonePanel1");
        JTextField pw = field(phone, "tf");
        // Sets the phone password to 1234 on the phone card and saves it with that card's button.
        EventQueue.invokeAndWait(() -> pw.setText("1234"));
        click(phone, "설정");
        String phoneIp = "192.0.2.7"; // a phone on the LAN (the request is handed to the servlet, nothing is sent)
        // A wrong password is refused; the right one runs the command, and the bar then receives
        // one more ON.
        assertTrue(servlet(phoneIp, "cmd", "lg_aircon_on", "pw", "9999").contains("암호가 올바르지 않습니다"));
        int on = count(ON);
        assertTrue(servlet(phoneIp, "cmd", "lg_aircon_on", "pw", "1234").contains("LG Aircon ON"));
        assertTrue(waitFor(ON, on + 1));
        String page = get(""); // from this PC: no password asked
        for (String cmd : new String[] { "samsung_audio_on", "lgtv" }) {
            assertTrue(page, page.contains("cmd=" + cmd + "&amp;"));
            // Each linked command has to be known to the page, checked by the absence of "Unknown
            // command" in the reply.
            assertFalse(get("?cmd=" + cmd).contains("Unknown command"));
        }
        // the phone's screen-on notice fires the phone card's actions
        SensorActionComboManagerPanel screenOn = field(field(frame, "phoneSensorPanel2"), "sensorActionComboManagerPanel1");
        addAction(screenOn, "리모콘", AIRCON, "OFF");
        int off = count(OFF);
        // The screen-on notice is answered with OK, and the OFF action just added to the phone
        // card then reaches the bar.
        assertEquals("OK", get("?cmd=notify_phone_on&msg=screen_on"));
        assertTrue(waitFor(OFF, off + 1));
        // voice text runs through TextCommander
        String voice = URLEncoder.encode(Base64.getEncoder().encodeToString("에어컨켜줘".getBytes("UTF-8")), "UTF-8");
        on = count(ON);
        get("?cmd=cmd_voice&encoding=UTF-8&msg=" + voice);
        assertTrue(waitFor(ON, on + 1));
    }

    @Test(timeout = 20000)
    public void test07_qrCodeOfEachLinkShownAndPrinted() throws Exception {
        // Opening another card first shows that menuCard really switches cards rather than
        // returning whatever card was already shown.
        assertTrue(menuCard("말하는화면설정") instanceof TtsCanvasControlPanel);
        Container qr = menuCard("QRCode");
        assertTrue(qr instanceof QRCodeListPanel);
        JComboBox links = field(qr, "jComboBox1");
        // The QR card lists 18 links; the one whose text ends with cmd=lgtv is chosen, and if
        // several match, the last one wins.
        assertEquals(18, links.getItemCount());
        QRCodeInfo tv = null;
        for (int i = 0; i < links.getItemCount(); i++)
            if (((QRCodeInfo) links.getItemAt(i)).getText().endsWith("cmd=lgtv"))
                tv = (QRCodeInfo) links.getItemAt(i);
        select(links, tv);
        QRCodePanel shown = field(qr, "qRCodePanel1");
        // The shown code panel is painted at 400 by 400 into an image, which is then decoded to
        // check that it holds the link text.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        shown.setSize(400, 400);
        shown.paintComponent(image.getGraphics());
        assertEquals(tv.getText(), decode(image));
        QRCodePanel code = new QRCodePanel();
        code.setMessage(tv.getText());
        // A separate panel is printed under the link's name; only page index 0 exists, and the
        // code must decode from the printed paper too.
        QRCodePrintable page = new QRCodePrintable(tv.getName(), code);
        BufferedImage paper = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        // fillRect uses the Graphics default colour, which for a BufferedImage is white, giving
        // the printed code a light background.
        paper.getGraphics().fillRect(0, 0, 600, 800);
        assertEquals(java.awt.print.Printable.PAGE_EXISTS, page.print(paper.getGraphics(), null, 0));
        assertEquals(java.awt.print.Printable.NO_SUCH_PAGE, page.print(paper.getGraphics(), null, 1));
        assertEquals(tv.getText(), decode(paper));
    }

    @Test(timeout = 20000)
    public void test08_pluginLinkedOnThePhonePageAndRunAsAction() throws Exception {
        String page = get("");
        // The plugin's link appears on the phone page under its name, and following it returns
        // doWeb's text.
        assertTrue(page, page.contains("cmd=plugin&amp;name=door"));
        assertTrue(get("?cmd=plugin&name=door").contains("plugin page door"));
        SensorActionComboManagerPanel voice = field(menuCard("음성센서"), "voicePanel");
        Object plugin = null;
        JComboBox main = field(voice, "mainCombo");
        // Takes the first sub-argument of the Plugin entry in the voice card's action list, taken
        // to be the one plugin loaded.
        for (int i = 0; i < main.getItemCount(); i++)
            if (main.getItemAt(i).toString().equals("Plugin"))
                plugin = ((org.bellera.combomenu.ArgTypeCombo) main.getItemAt(i)).getSubArgs()[0];
        addAction(voice, "Plugin", plugin, null);
        // Voice text handed to the listener fires the voice card's actions, and TestPlugin records
        // the text it received.
        frame.getVoiceTextListener().voiceTextReceived("문열어");
        assertTrue(SensorBarDevice.waitUntil(() -> TestPlugin.ran.contains("action 문열어"), 5000));
    }

    @Test(timeout = 30000)
    public void test09_settingsMoveTheBarLedAndThermometerUseIt() throws Exception {
        // A second device on COM4 is listening before the port is switched to it.
        SensorBarDevice bar4 = new SensorBarDevice("COM4");
        try {
            Container config = field(frame, "javaHomeConfigPanel");
            JComboBox port = null;
            // The port combo is found as a combo on the settings card with more than 50 items; if
            // there are several, the last one is used.
            for (JComboBox c : find(config, JComboBox.class))
                if (c.getItemCount() > 50)
                    port = c;
            select(port, "COM4");
            click(config, "저장하기");
            // Saving writes the new port to serialport.conf, and the LED and thermometer buttons
            // below are then answered by the COM4 device.
            assertTrue(new String(Files.readAllBytes(new File("serialport.conf").toPath())).contains("COM4"));
            Container led = field(frame, "ledPanel");
            click((AbstractButton) field(led, "allOn"));
            // Turning all LEDs on shows on the device as FFF, and the status button reads the same
            // value back into the label.
            assertTrue(SensorBarDevice.waitUntil(() -> bar4.led.equals("FFF"), 5000));
            click((AbstractButton) field(led, "ledStatusButton"));
            JLabel status = field(led, "ledStatus");
            assertTrue(SensorBarDevice.waitUntil(() -> status.getText().equals("FFF"), 5000));
            Container thermo = field(frame, "thermoPanel");
            click((AbstractButton) field(thermo, "T_btn"));
            JLabel t = field(thermo, "t");
            assertTrue(SensorBarDevice.waitUntil(() -> t.getText().startsWith("23."), 5000)); // 613.8 read: 23.3 C
        } finally {
            bar4.close();
        }
    }

    @Test(timeout = 30000)
    public void test10_carInPlaysMusicCarOutStartsTheCleaner() throws Exception {
        // The plate server's port and the music to play for a car are set as system properties
        // before the server and listener are created.
        System.setProperty("carplate.port", "19010");
        System.setProperty("jhome.car.music", mp3("car.mp3", 2).getPath());
        List<String> sent = new CopyOnWriteArrayList<String>();
        // A Remocon proxy that records the name of every method called on it.
        Remocon remocon = (Remocon) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Remocon.class },
                (o, m, a) -> sent.add(m.getName()));
        CarPlateServer server = new CarPlateServer();
        server.addCarPlateListener(new JHomeCarListener(frame, remocon));
        server.startReceivingCarPlate();
        while (field(server, "dsoc") == null) // its thread opens the port: a plate sent before that is lost
            Thread.sleep(20);
        List<String> music = new CopyOnWriteArrayList<String>();
        Mp3ListPlayer player = frame.getMusicPlayer_ActionListener().getMp3ListPlayer();
        player.addMp3PlayerListener(new Mp3PlayerListener() {
            public void musicStarted() {
                music.add("start");
            }

            public void musicFinished() {
                music.add("end");
            }
        });
        DatagramSocket soc = new DatagramSocket();
        try {
            // Sends two plate messages over UDP, encoded in MS949, 300 ms apart; they differ only
            // in their second field.
            for (String m : new String[] { "LPR^I^서울^12^가^3456^40^4^882^20101011", "LPR^O^서울^12^가^3456^40^4^882^20101011" }) {
                byte[] buf = m.getBytes("MS949");
                soc.send(new DatagramPacket(buf, buf.length, InetAddress.getByName("127.0.0.1"), 19010));
                Thread.sleep(300);
            }
        } finally {
            soc.close();
            server.stopReceivingCarPlate();
        }
        // Passes once the car music has finished and the cleaner start has been called on the
        // remocon.
        assertTrue(SensorBarDevice.waitUntil(() -> music.contains("end") && sent.contains("sendRobotcleanerRobokingStart"), 5000));
    }
}
