/*
 * Builds the main Swing window of a home-control program and wires its services together. The
 * constructor creates the sensor bar, registers agents in an AgentLoader and hands them to the
 * panels. It attaches action-listener/argument pairs to the light, timer, phone, voice and wake
 * panels so those triggers can fire remote-control, weather-speech, music and (on light and timer)
 * PC-power actions. It ends by calling logined itself with empty credentials. On its first run
 * only (while server is null), logined starts an embedded web server on port 9091, restores the
 * last shown card, opens the sensor bar's serial port and registers its remote control in the
 * lookup service. The frame also serves as a serial-port share service, keeping one opened port
 * object per port id, and writes the shown card's name to lastcard.txt on every showCard.
 */
package com.jallaria.jhome.gui;

import com.jallaria.audioplayeragent.AudioPlayerAgent;
import com.jallaria.carplate.CarPlateServer;
import com.jallaria.config.BeanConfigAgent;
import com.jallaria.javahome.netclient.NetClient;
import com.jallaria.jhome.action_combo.MusicPlayer_ActionListener;
import com.jallaria.jhome.action_combo.PcPower_ActionListener_Combo;
import com.jallaria.jhome.action_combo.Plugin_ActionListener;
import com.jallaria.jhome.action_combo.RemoconSender_ActionListener;
import com.jallaria.jhome.action_combo.WeatherCities_ArgTypeCombo;
import com.jallaria.jhome.action_combo.WeatherTts_ActionListener;
import com.jallaria.jhome.carplate.JHomeCarListener;
import com.jallaria.jhome.eyefi.JHomeEyefiListener;
import com.jallaria.jhome.gui.wake.WakeSleepAgent;
import com.jallaria.jhome.kinect.JHomeGestureListener;
import com.jallaria.jhome.pc.PhotoServlet;
import com.jallaria.jhome.phoneupdown.PhoneStateSensorAgent;
import com.jallaria.jhome.plugin.PluginManager;
import com.jallaria.jhome.server.JHomeServer;
import com.jallaria.jhome.servlet.JHomeIndexServlet;
import com.jallaria.jscreen.javafx.JavaFxJscreen;
import com.jallaria.kinect.handgestures.GestureDetect;
import com.jallaria.logingui.LoginPanel;
import com.jallaria.pcman.PcManAgent;
import com.jallaria.sensorbar.CdSFilter;
import com.jallaria.sensorbar.SensorBarAgent;
import com.jallaria.sensorbar.gui.MySensorBarListener;
import com.jallaria.serialport.SerialPortAgent;
import com.jallaria.smartscreen.SmartScreenControl;
import com.jallaria.twitter.TwitterCheckerAgent;
import com.jallaria.uservletgate.server.ServletEngineManager;

import java.awt.CardLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.JOptionPane;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.PatternLayout;
import org.bellera.audioplayer.AudioPlayerService;
import org.bellera.carplate.CarPlateRecognitionService;
import org.bellera.configservice.ObjectConfigService;
import org.bellera.event.SensorActionItem;
import org.bellera.eyefi.EyeFiService;
import org.bellera.jhome.JHomeContext;
import org.bellera.jhome.PluginContext;
import org.bellera.jhome.PluginWebLinker;
import org.bellera.loginservice.IdPassword;
import org.bellera.loginservice.LoginListener;
import org.bellera.loginservice.LoginResult;
import org.bellera.nui.gesture.GestureFinderService;
import org.bellera.nui.gesture.GestureListener;
import org.bellera.pcman.PcMan;
import org.bellera.remocon.Remocon;
import org.bellera.remotedslr.RemoteDslr;
import org.bellera.screen.SmartScreen;
import org.bellera.sensorbar.BrightListener;
import org.bellera.sensorbar.SensorBar;
import org.bellera.serialport.SerialPortConfigPanel;
import org.bellera.serialport.SerialPortService;
import org.bellera.serialport.SerialPortShareService;
import org.bellera.ttscanvas.TtsCanvas;
import org.bellera.twitterchecker.TwitterChecker;
import org.bellera.uspace.lookup.AgentLoader;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.bellera.voicetext.VoiceTextListener;
import org.bellera.weatherforecast.WeatherForecastService;
import org.bellera.weathertts.WeatherTts;

public class JavaHomeFrame extends javax.swing.JFrame implements JHomeContext, PluginContext, SerialPortShareService, LoginListener {

    /**
     * When true, the constructor helpers and logined print progress markers to standard output;
     * being static, it must be set before the frame is built to affect startup.
     */
    public static boolean debug = false;
    /**
     * One client shared by the login panel, which authenticates through it, and the hand-phone
     * panel.
     */
    private NetClient net = new NetClient();
    private LoginPanel loginPanel = null;
    private ObjectConfigService objectConfig = new BeanConfigAgent();
    /**
     * Created in the constructor and shared with the panels, both servlets and remocon_action;
     * most methods below dereference it without a null check.
     */
    private SensorBar sensorBar = null;
    /**
     * Filled by logined from sensorBar.getConfigPanel(); stays null if that call throws, and then
     * the port lookups in startupSensorBar and startSensorBar land in their NullPointerException
     * handlers.
     */
    private SerialPortConfigPanel sensorBarConfigPanel = null;
    private AgentLoader agentLoader = null;
    /**
     * Built eagerly because remocon_pair uses it in the constructor; it only gets its target
     * sensor bar later, in startupSensorBar.
     */
    private RemoconSender_ActionListener remocon_action = new RemoconSender_ActionListener();
    private WeatherTts_ActionListener wtts_action = null;
    private MusicPlayer_ActionListener mp3_action = null;
    private Plugin_ActionListener plugin_ActionListener = null;
    private PcPower_ActionListener_Combo pc_action_combo = null;
    /**
     * Null until the first logined run; once set, it is the marker that makes later logined calls
     * skip the one-time startup.
     */
    private JHomeServer server = null;
    /**
     * Set only after sensorBar.start returns normally; together with sensorBarPortName it lets
     * startSensorBar skip a restart on the same port.
     */
    private boolean isSensorBarStarted = false;
    /**
     * Credentials of the latest logined call; the two auto-login URL builders read them.
     */
    private IdPassword idPassword = null;
    private LookupService lookupService = null;
    private ServletEngineManager servletEngineManager = null;
    /**
     * Receives screen on/off calls from doForPhoneState and passes them to phoneSensorPanel2,
     * which the constructor registers as its listener.
     */
    private PhoneStateSensorAgent phoneStateSensorAgent = new PhoneStateSensorAgent();
    private JHomeIndexServlet indexServlet = null;
    private PluginManager pluginManager = null;
    private PluginWebLinker webLinker = null;
    private TwitterChecker twitterChecker = null;
    /**
     * Its fireWoken, triggered by a "wake" message in doForPhoneState, reaches wakePanel1,
     * registered as listener in the constructor.
     */
    private WakeSleepAgent wakeSleepAgent = new WakeSleepAgent();
    private SmartScreen smartScreen = null;
    /**
     * Created lazily by getPcMan; a different instance from the PcManAgent registered in
     * agentLoader.
     */
    private PcMan pcMan = null;

    /** Creates new form JavaHomeFrame */
    public JavaHomeFrame() {
        // Must run first: every panel field used below is created there, and it sets up the
        // content pane's card layout.
        initComponents();

        // Empty placeholder credentials; the last constructor line passes them to logined, so the
        // main cards open without a real login.
        idPassword = new IdPassword("", "");

        // start with invisible menu
        menuBar.setVisible(false);

        menuBar.setJavaHomeFrame(this);

        // Overrides the size that pack() chose inside initComponents.
        setSize(1200, 700);

        // Adds a daily file appender before any agent starts, so their log4j output reaches the
        // file.
        initLog4j();
        // The thermo card is hidden now and removed from cardPanel entirely in logined, along with
        // the led card.
        thermoPanel.setVisible(false);

        // Class names handed to loadAgent; the getAgent calls in this class look agents up by
        // these same class-name keys.
        final String[] types = {PcMan.class.getName(), 
            AudioPlayerService.class.getName(), WeatherTts.class.getName(), EyeFiService.class.getName(), 
            RemoteDslr.class.getName(), TtsCanvas.class.getName(), WeatherForecastService.class.getName()};

        // One try covers all agent setup: an exception is logged and the remaining steps are
        // skipped, so the panels below may receive a null sensorBar and the weather action a
        // partly loaded agentLoader.
        try {
            System.out.println("1");
            agentLoader = new AgentLoader();
            System.out.println("2");

            sensorBar = new SensorBarAgent();
            System.out.println("SensorBarAgent ready");

            // The sensor bar, PcMan and audio player instances are set explicitly under their
            // interface names before loadAgent runs over the types list.
            agentLoader.setAgent(SensorBar.class.getName(), sensorBar);
            agentLoader.setAgent(PcMan.class.getName(), new PcManAgent());
            agentLoader.setAgent(AudioPlayerService.class.getName(), new AudioPlayerAgent());
            agentLoader.loadAgent(types);
            // Started only after every agent has been set or loaded.
            agentLoader.start();
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Panels that drive the sensor bar get it here; the remote-control and light panels also
        // get the frame as context.
        remoconPanel.setSensorBar(sensorBar, this);
        lightSensorPanel.setSensorBar(sensorBar, this);
        ledPanel.setSensorBar(sensorBar);
        thermoPanel.setSensorBar(sensorBar);
        mp3_action = new MusicPlayer_ActionListener();

        WeatherCities_ArgTypeCombo wtts_combo = new WeatherCities_ArgTypeCombo();
        // The weather combo built here is the argument source of wtts_pair below as well as the
        // action's own input.
        wtts_action = new WeatherTts_ActionListener(agentLoader, wtts_combo);

        pc_action_combo = new PcPower_ActionListener_Combo(this);

        timerSensorPanel.setAgentLoader(agentLoader);

        
        // Fetched now because logined, called at the end of the constructor, hands it to
        // autoLoginPanel.
        loginPanel = loginCenterPanel1.getLoginPanel();
        // Needs the sensor panels from initComponents; it adds a plugin pair to them only when
        // plugins were found.
        readyWebLinker_PluginManager();
        // The login panel authenticates through net and reports back to this frame as
        // LoginListener, through logined or loginFailed.
        loginPanel.setLoginService(net, this);

        // The remote-control and music panels notify the light and timer panels on changes; these
        // two panels are also the argument sources of remocon_pair and mp3_pair below.
        remoconPanel.setObjectConfigService(objectConfig);
        remoconPanel.addUpdateListener(lightSensorPanel);

        remoconPanel.addUpdateListener(timerSensorPanel);
        timePanel.setWeekTimerCombo(timerSensorPanel);

        musicPanel.addUpdateListener(lightSensorPanel);

        musicPanel.addUpdateListener(timerSensorPanel);

        // Each pair joins an action listener with the component supplying its argument choices;
        // the PC pair uses one object for both roles.
        CydalorActionListener_ArgTypeCombo remocon_pair =
                new CydalorActionListener_ArgTypeCombo(remocon_action, remoconPanel);
        CydalorActionListener_ArgTypeCombo wtts_pair =
                new CydalorActionListener_ArgTypeCombo(wtts_action, wtts_combo);
        CydalorActionListener_ArgTypeCombo mp3_pair =
                new CydalorActionListener_ArgTypeCombo(mp3_action, musicPanel);

        CydalorActionListener_ArgTypeCombo pc_pair =
                new CydalorActionListener_ArgTypeCombo(pc_action_combo, pc_action_combo);

        // The light and timer panels get all four pairs; the phone, voice and wake panels get
        // three, so the PC-power action is offered only on the first two.
        lightSensorPanel.addCydalorActionListener_ArgTypeCombo(remocon_pair);
        lightSensorPanel.addCydalorActionListener_ArgTypeCombo(wtts_pair);
        lightSensorPanel.addCydalorActionListener_ArgTypeCombo(mp3_pair);
        lightSensorPanel.addCydalorActionListener_ArgTypeCombo(pc_pair);

        timerSensorPanel.addCydalorActionListener_ArgTypeCombo(remocon_pair);
        timerSensorPanel.addCydalorActionListener_ArgTypeCombo(wtts_pair);
        timerSensorPanel.addCydalorActionListener_ArgTypeCombo(mp3_pair);
        timerSensorPanel.addCydalorActionListener_ArgTypeCombo(pc_pair);

        phoneSensorPanel2.addCydalorActionListener_ArgTypeCombo(remocon_pair);
        phoneSensorPanel2.addCydalorActionListener_ArgTypeCombo(wtts_pair);
        phoneSensorPanel2.addCydalorActionListener_ArgTypeCombo(mp3_pair);


        voiceSensorPanel2.addCydalorActionListener_ArgTypeCombo(remocon_pair);
        voiceSensorPanel2.addCydalorActionListener_ArgTypeCombo(wtts_pair);
        voiceSensorPanel2.addCydalorActionListener_ArgTypeCombo(mp3_pair);

        wakePanel1.addCydalorActionListener_ArgTypeCombo(remocon_pair);
        wakePanel1.addCydalorActionListener_ArgTypeCombo(wtts_pair);
        wakePanel1.addCydalorActionListener_ArgTypeCombo(mp3_pair);
        // Wake events fired by wakeSleepAgent from a phone "wake" message reach wakePanel1.
        wakeSleepAgent.addWakeSleepListener(wakePanel1);

        // Phone screen on/off events from doForPhoneState reach the phone sensor panel through
        // this agent.
        phoneStateSensorAgent.addPhoneStateSensorListener(phoneSensorPanel2);


        // Hand-phone panel
        handPhonePanel1.setNetClient(net);

        ipSharerPanel1.setJHomeContext(this);

        handPhonePanel1.setJHomeContext(this);


        // Called directly with the empty credentials and no LoginResult, so the web server, sensor
        // bar and main cards start at construction time instead of waiting for the login tab.
        logined(idPassword, null);
    }

    public IdPassword getIdPassword() {
        return idPassword;
    }

    /**
     * Lazily creates its own PcManAgent; getLocalIpAddress uses the separate instance held by
     * agentLoader instead.
     */
    public PcMan getPcMan() {
        if (pcMan == null) {
            pcMan = new PcManAgent();
        }

        return pcMan;
    }

    /**
     * Doubles as the first-call flag in setSmartScreen: once set, the mouse listener and gesture
     * thread are not set up again.
     */
    private SmartScreenControl smartScreenControl = null;
    private EyeFiService eyeFiService = null;

    /**
     * Called from the background thread in main when the jhome.smartscreen property is true. Each
     * call replaces the stored screen, but the mouse listener is added only to the first one, and
     * gesture detection and the Eye-Fi service are set up only once.
     */
    public void setSmartScreen(SmartScreen smartScreen) {
        this.smartScreen = smartScreen;
        // 최초에만 마우스 리스너 추가
        if (smartScreenControl == null) {
            smartScreenControl = new SmartScreenControl(this);
            smartScreen.addMouseListener(smartScreenControl);

            // Gesture detection reports to JHomeGestureListener with this frame as context; a
            // failure to start it is logged and the Eye-Fi setup below still runs.
            GestureFinderService kinect = new GestureDetect();
            GestureListener gestureListener = new JHomeGestureListener(this);
            try {
                kinect.addGestureListener(gestureListener);
                System.out.println("thread pre JHome kinect");
                kinect.startThread();
                System.out.println("thread ok JHome kinect");
            } catch (Exception ex) {
                Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        // The Eye-Fi agent comes from agentLoader and polls every 1000 ms in the folder named by
        // the eyefi.folder system property, defaulting to /data/eye-fi; found files go to
        // JHomeEyefiListener.
        if (eyeFiService == null) {
            System.out.println("eye-fi lookup 1");
            eyeFiService = (EyeFiService) getAgentLoader().getAgent(EyeFiService.class.getName());
            System.out.println("eye-fi lookup 2");
            eyeFiService.setCheckIntervalMillisec(1000);
            eyeFiService.setDataFolder(new File(System.getProperty("eyefi.folder", "/data/eye-fi")));
            JHomeEyefiListener eyefiListener = new JHomeEyefiListener(this);
            eyeFiService.addFileFoundListener(eyefiListener);
            eyeFiService.startFindingService();
            System.out.println("ready Eye-fi service");
        }
    }

    public SmartScreen getSmartScreen() {
        return smartScreen;
    }

    public MusicPlayer_ActionListener getMusicPlayer_ActionListener() {
        return mp3_action;
    }

    /**
     * Creates the web linker and the plugin manager with this frame as context. Only when
     * getSize() is above zero is plugin_ActionListener created and its pair added to the light,
     * timer, phone and voice panels; otherwise it stays null.
     */
    private void readyWebLinker_PluginManager() {
        if (debug) {
            System.out.println("-- try pluginManager");
        }
        webLinker = new PluginWebLinker();
        pluginManager = new PluginManager(this);

        if (pluginManager.getSize() > 0) {
            plugin_ActionListener = new Plugin_ActionListener(this, pluginManager);
            CydalorActionListener_ArgTypeCombo plugin_pair =
                    new CydalorActionListener_ArgTypeCombo(plugin_ActionListener, pluginManager);

            lightSensorPanel.addCydalorActionListener_ArgTypeCombo(plugin_pair);
            timerSensorPanel.addCydalorActionListener_ArgTypeCombo(plugin_pair);
            phoneSensorPanel2.addCydalorActionListener_ArgTypeCombo(plugin_pair);
            voiceSensorPanel2.addCydalorActionListener_ArgTypeCombo(plugin_pair);
        }
    }

    /**
     * Reattaches a live listener to an action item restored with only a listener name, by
     * comparing that name with each listener class's static name. For example, an item whose name
     * equals MusicPlayer_ActionListener.name gets mp3_action. getListenerName must not return
     * null, as equals is called on it; an unmatched name shows a dialog and leaves the item
     * unchanged.
     */
    public void setCydalorActionListener_to_loaded_SensorActionItem(SensorActionItem actionItem) {
        String listener_name = actionItem.getListenerName();

        if (listener_name.equals(RemoconSender_ActionListener.name)) {
            actionItem.setCydalorActionListener(remocon_action);
        } else if (listener_name.equals(WeatherTts_ActionListener.name)) {
            actionItem.setCydalorActionListener(wtts_action);
        } else if (listener_name.equals(MusicPlayer_ActionListener.name)) {
            actionItem.setCydalorActionListener(mp3_action);
        } else if (listener_name.equals(PcPower_ActionListener_Combo.name)) {
            actionItem.setCydalorActionListener(pc_action_combo);
        } else if (listener_name.equals(Plugin_ActionListener.name)) {
            actionItem.setCydalorActionListener(plugin_ActionListener);
        } else {
            JOptionPane.showMessageDialog(this, "action name not found");
        }

    }

    public JHomeIndexServlet getJavaHomePcIndexServlet() {
        return indexServlet;
    }

    /**
     * Asks the PcMan agent held by agentLoader, not the getPcMan instance; an exception from
     * getLocalIp is logged and null is returned.
     */
    public String getLocalIpAddress() {
        PcMan man = (PcMan) agentLoader.getAgent(PcMan.class.getName());
        String ip = null;
        try {
            ip = man.getLocalIp();
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ip;
    }

    public AgentLoader getAgentLoader() {
        return agentLoader;
    }

    public ServletEngineManager getServletEngineManager() {
        return servletEngineManager;
    }

    /**
     * Layout "%d : %m%n" writes date, message and newline per entry to ./log/javahoome.log; rolled
     * files get a suffix built from the pattern .yyyy-MM-dd. The appender goes on the log4j root
     * logger, so every log4j logger writes there. An IOException opening the file is logged
     * through java.util.logging, and log4j then runs without this appender.
     */
    private void initLog4j() {
        try {
            String layout = "%d : %m%n";

            String logfilename = "./log/javahoome.log";
            String datePattern = ".yyyy-MM-dd";
            PatternLayout patternLayout = new PatternLayout(layout);
            DailyRollingFileAppender appender = new DailyRollingFileAppender(patternLayout,
                    logfilename, datePattern);
            
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        } catch (IOException ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Switches cards directly, so unlike showCard it does not record the name in lastcard.txt.
     */
    public void selectLightSensorPanel() {
        CardLayout cards = (CardLayout) cardPanel.getLayout();
        cards.show(cardPanel, "lightSensor");
    }

    public ObjectConfigService getObjectConfigService() {
        return objectConfig;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        tabbedPanel1 = new javax.swing.JTabbedPane();
        loginCenterPanel1 = new com.jallaria.logingui.LoginCenterPanel();
        registerPanel1 = new com.jallaria.jhome.gui.register.RegisterPanel();
        cardPanel = new javax.swing.JPanel();
        lightSensorPanel = new com.jallaria.jhome.gui.light.LightPanel();
        timerSensorPanel = new com.jallaria.jhome.gui.timer.TimerSensorPanel();
        remoconPanel = new com.jallaria.jhome.gui.remocon.RemoconPanel("리모콘");
        musicPanel = new com.jallaria.jhome.gui.music.MusicsPanel("음악설정");
        ledPanel = new com.jallaria.sensorbar.gui.panel.LedPanel();
        thermoPanel = new com.jallaria.sensorbar.gui.panel.ThermoPanel();
        javaHomeConfigPanel = new com.jallaria.jhome.gui.config.JavaHomeConfigPanel();
        pcManPanel1 = new com.jallaria.pcman.PcManPanel();
        autoLoginPanel = new com.jallaria.jhome.logingui.AutoLoginPanel();
        handPhonePanel1 = new com.jallaria.jhome.gui.config.HandPhonePanel();
        ttsCanvasControlPanel1 = new com.jallaria.jhome.gui.tts.TtsCanvasControlPanel();
        qRCodeListPanel1 = new com.jallaria.jhome.gui.qrcode.QRCodeListPanel();
        ipSharerPanel1 = new com.jallaria.jhome.gui.ipsharer.IpSharerPanel();
        timePanel = new com.jallaria.jhome.gui.timer.WeekTimerPanel();
        phoneSensorPanel2 = new com.jallaria.jhome.gui.phone.PhoneSensorPanel();
        voiceSensorPanel2 = new com.jallaria.jhome.gui.phone.VoiceSensorPanel();
        wakePanel1 = new com.jallaria.jhome.gui.wake.WakePanel();
        menuBar = new com.jallaria.jhome.gui.menu.JavaHomeMenuBar();

        // Closing the window ends the JVM, including the web server and agent threads.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("home.sample.example    (주)샘플회사 ");
        // A CardLayout shows the first card added, so the login tabs are what shows until logined
        // switches to "cards".
        getContentPane().setLayout(new java.awt.CardLayout());

        tabbedPanel1.addTab("로그인", loginCenterPanel1);
        tabbedPanel1.addTab("등록하기", registerPanel1);

        getContentPane().add(tabbedPanel1, "card4");

        cardPanel.setLayout(new java.awt.CardLayout());
        cardPanel.add(lightSensorPanel, "lightSensor");
        cardPanel.add(timerSensorPanel, "timerSensor");
        cardPanel.add(remoconPanel, "remocon");
        cardPanel.add(musicPanel, "music");
        cardPanel.add(ledPanel, "led");
        cardPanel.add(thermoPanel, "thermo");
        cardPanel.add(javaHomeConfigPanel, "config");
        cardPanel.add(pcManPanel1, "pc");
        cardPanel.add(autoLoginPanel, "autologin");
        cardPanel.add(handPhonePanel1, "inlet");
        cardPanel.add(ttsCanvasControlPanel1, "ttscanvas");
        cardPanel.add(qRCodeListPanel1, "qrcode");
        cardPanel.add(ipSharerPanel1, "ipsharer");
        cardPanel.add(timePanel, "time");
        cardPanel.add(phoneSensorPanel2, "phoneSensor");
        cardPanel.add(voiceSensorPanel2, "voiceSensor");
        cardPanel.add(wakePanel1, "wakePanel");

        getContentPane().add(cardPanel, "cards");

        setJMenuBar(menuBar);

        pack();
    }

    /**
     * Runs on each LoginListener callback and once from the constructor. Every call stores the
     * credentials, drops the thermo and led cards, updates autoLoginPanel and shows the main
     * cards. The remaining setup runs only while server is null, so it happens once per process.
     */
    public void logined(IdPassword idPassword, LoginResult loginResult) {
        if (debug) {
            System.out.println("-- logined");
        }

        this.idPassword = idPassword;

        // Removing a component that is no longer a child does nothing, so repeat calls are
        // harmless; afterwards showCard("thermo") or showCard("led") leaves the current card, as
        // CardLayout.show ignores unknown names.
        cardPanel.remove(thermoPanel);
        cardPanel.remove(ledPanel);

        autoLoginPanel.setIdPassword(idPassword, loginPanel);

        // card -> main
        CardLayout main_cards = (CardLayout) getContentPane().getLayout();
        main_cards.show(getContentPane(), "cards");

        // logged in again: the web server, timers and sensor bar run already
        if (server != null) {
            return;
        }

        // configPanel 내부 수정
        javaHomeConfigPanel.setJavaHomeFrame(this);

        if (debug) {
            System.out.println("-- new SensorBarAgent");
        }

        try {
            // A failure leaves sensorBarConfigPanel null, which is still passed to addConfigPanel
            // below.
            sensorBarConfigPanel = sensorBar.getConfigPanel();
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (debug) {
            System.out.println("-- addConfigPanel");
        }
        javaHomeConfigPanel.addConfigPanel("센서바장치설정",
                this, sensorBarConfigPanel);
        timerSensorPanel.setSensorBar(sensorBar, this);

        // start web server
        indexServlet = new JHomeIndexServlet(this, idPassword, sensorBar);
        // Fixed port; getJHomeLocalNetAutoLoginUrl reads the port back from
        // servletEngineManager.getServerPort() instead of from here.
        int port = 9091;

        if (debug) {
            System.out.println("-- new JavaHomeServer()");
        }
        server = new JHomeServer(port);

        if (debug) {
            System.out.println("-- 1");
        }
        servletEngineManager = server.getServletEngineManager();
        // One servlet instance answers four paths; the local auto-login URL targets
        // /jhome/index.jsp.
        servletEngineManager.addPathBinding("/", indexServlet);
        servletEngineManager.addPathBinding("/index.jsp", indexServlet);
        servletEngineManager.addPathBinding("/javahome/index.jsp", indexServlet);
        servletEngineManager.addPathBinding("/jhome/index.jsp", indexServlet);

        // Gets the same credentials and sensor bar as the index servlet.
        PhotoServlet photoServlet = new PhotoServlet(this, idPassword, sensorBar);
        servletEngineManager.addPathBinding("/photo.jsp", photoServlet);

        if (debug) {
            System.out.println("-- 2");
        }
        servletEngineManager.setClientHoldingMode(true);

        if (debug) {
            System.out.println("-- 3");
        }
        // These panels get their context before the server starts, so requests served later can
        // reach them.
        ttsCanvasControlPanel1.setAgentLoader(this, agentLoader);

        if (debug) {
            System.out.println("-- 4");
        }
        qRCodeListPanel1.setJavaHomeFrame(this);

        if (debug) {
            System.out.println("-- try server.startService()");
        }

        // A start failure is logged and shown with the port number, but logined continues; since
        // server is already non-null, later logins do not retry the start.
        try {
            server.startService();
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "server running error port" + port);
        }

        // The menu bar hidden in the constructor appears only after first-time startup.
        menuBar.setVisible(true);

        // 전에 사용한 카드가 있으면 그 카드를 보여준다.

        if (debug) {
            System.out.println("-- try lastCardName");
        }
        // lastcard.txt holds the raw name written by showCard; with no file the remocon card is
        // shown. Both branches go through showCard, which rewrites the file.
        if (hasLastCardName()) {
            try {
                String lastCard = getLastCardName();
                showCard(lastCard);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            showCard("remocon");
        }

        if (debug) {
            System.out.println("-- try startupSensorBar()");
        }
        // Attaches the brightness and event listeners and opens the serial port; it returns early
        // when the port setting cannot be read.
        startupSensorBar();

        UspaceDiscovery discovery = new UspaceDiscovery();
        if (debug) {
            System.out.println("-- try getLookupService");
        }

        // 센서바의 리모콘을 lookupService 에 등록한다.
        Remocon remocon = null;
        // Any exception, from finding the lookup service or reading the remote control, is logged
        // and shown in a dialog; remocon then keeps whatever value it had.
        try {
            lookupService = discovery.getLookupService();

            if (debug) {
                System.out.println("-- try getRemocon");
            }

            remocon = sensorBar.getRemocon();

            if (remocon != null) {
                lookupService.registerToLocal(Remocon.class.getName(), remocon);
            } else {
                System.out.println("Remocon is null. check COM port setting.");
            }
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex);
        }
        // The car-plate receiver starts only when a /delme directory exists; its listener gets
        // remocon, which is null when the sensor bar had none.
        File delDir = new File("/delme");
        if (delDir.exists()) {
            CarPlateRecognitionService carService = new CarPlateServer();
            carListener = new JHomeCarListener(this, remocon);
            carService.addCarPlateListener(carListener);

            try {
                carService.startReceivingCarPlate();
                System.out.println("car plate server start ok");
            } catch (Exception ex) {
                Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (debug) {
            System.out.println("-- logined end");
        }
    }

    /**
     * Null unless the /delme directory existed during the first logined run.
     */
    public JHomeCarListener getJHomeCarListener() {
        return carListener;
    }
    private JHomeCarListener carListener = null;
    /**
     * Relative path, so the file lives in the process's working directory.
     */
    private File lastCardFile = new File("lastcard.txt");

    private boolean hasLastCardName() {
        return lastCardFile.exists();
    }

    /**
     * Reads the whole file into a buffer sized by its length and decodes it with the platform
     * default charset, matching getBytes() in saveLastCardName: "remocon" is stored as 7 bytes and
     * read back as "remocon". No trimming is done, so the file must hold exactly a card name.
     */
    private String getLastCardName() throws FileNotFoundException, IOException {
        int size = (int) lastCardFile.length();
        byte[] buf = new byte[size];
        FileInputStream in = new FileInputStream(lastCardFile);
        in.read(buf);
        in.close();

        String s = new String(buf);
        return s;
    }

    /**
     * Overwrites the file with the name's bytes and no line terminator, so getLastCardName reads
     * back exactly this string.
     */
    private void saveLastCardName(String lastCardName)
            throws FileNotFoundException, IOException {
        FileOutputStream out = new FileOutputStream(lastCardFile);
        out.write(lastCardName.getBytes());
        out.flush();
        out.close();
    }

    /**
     * Brightness readings go through CdSFilter and sensor events to MySensorBarListener; listeners
     * are added on every call, and logined calls it once. The port-name check repeats the one in
     * startSensorBar: a null config panel shows a dialog and the config card before any start is
     * tried.
     */
    private void startupSensorBar() {
        BrightListener filter = new CdSFilter();
        sensorBar.addBrightListener(filter);
        sensorBar.addSensorBarListener(new MySensorBarListener());

        // 리모콘 보내기 대상 설정.
        remocon_action.setSensorBar(sensorBar);

        String portName = null;

        try {
            // With a null config panel this throws NullPointerException, caught below; the dialog
            // asks the user to choose the serial port the sensor bar is connected to.
            portName = sensorBarConfigPanel.getComPortName();
        } catch (NullPointerException ex) {
            JOptionPane.showMessageDialog(this,
                    "센서바 기기가 연결되어 있는 PC의 시리얼포트(serial port)를 선택해주세요");
            showCard("config");
            return;
        }

        startSensorBar();
    }

    /**
     * Shows the named card and saves the name for the next start; an unknown name leaves the
     * current card but is still saved. Save errors are only logged.
     */
    public void showCard(String cardName) {
        CardLayout cards = (CardLayout) cardPanel.getLayout();
        cards.show(cardPanel, cardName);

        // save last Card Name
        try {
            saveLastCardName(cardName);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Port of the last successful start; compared with the configured port to avoid reopening it.
     */
    private String sensorBarPortName = null;

    /**
     * Example: after a successful start on COM3, another call with COM3 configured returns at
     * once, while COM4 calls sensorBar.start("COM4"). If start throws, the flag and stored port
     * keep their previous values and the config card is shown.
     */
    public void startSensorBar() {
        String portName = null;

        try {
            portName = sensorBarConfigPanel.getComPortName();
        } catch (NullPointerException ex) {
            JOptionPane.showMessageDialog(this,
                    "센서바 기기가 연결되어 있는 PC의 시리얼포트(serial port)를 선택해주세요");
            showCard("config");
            return;
        }

        // started already on this port (the settings restart it on another)
        if (isSensorBarStarted && portName.equals(sensorBarPortName)) {
            return;
        }

        // The flag and port are recorded only after start returns normally, so a failed open can
        // be retried.
        try {
            sensorBar.start(portName);
            isSensorBarStarted = true;
            sensorBarPortName = portName;
        } catch (Exception ex) {
            Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this,
                    "센서바의 COM 포트를 열 수 없음. COM 포트 번호를 올바르게 설정하세요. " +
                    "현재 설정된 COM 포트 번호는 " + portName);
            showCard("config");
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built on the event dispatch thread. When the system property
        // jhome.smartscreen is "true", the JavaFX screen starts on a separate thread that waits
        // for its instance, so the event thread is not blocked; setSmartScreen then runs on that
        // thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                final JavaHomeFrame frame = new JavaHomeFrame();
                frame.setVisible(true);
                if (Boolean.getBoolean("jhome.smartscreen")) {
                    new Thread() {
                        public void run() {
                            JavaFxJscreen.startProgram();
                            frame.setSmartScreen(JavaFxJscreen.getInstance_wait());
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Delegates to the hand-phone panel, which holds this setting.
     */
    public boolean canShutdownPc() {
        return handPhonePanel1.canShutdownPc();
    }

    public boolean isSensorBarStarted() {
        return isSensorBarStarted;
    }

    public LookupService getLookupService() {
        return lookupService;
    }


    /**
     * Handles a message from a phone client: "screen_on" and "screen_off" go to
     * phoneStateSensorAgent and "wake" fires wakeSleepAgent; any other text is only logged. A null
     * msg returns after logging. cmd and clientIp are only printed, next to a time stamp in the
     * pattern "MM:dd HH:mm:ss".
     */
    public void doForPhoneState(String clientIp, String cmd, String msg) {
        SimpleDateFormat format = new SimpleDateFormat("MM:dd HH:mm:ss");
        String date = format.format(new Date());
        System.out.println("TEST: " + cmd + " " + clientIp + " " + date + " " + msg);

        if (msg == null) {
            System.out.println("JavaHomeFrame: doForPhoneState: msg is null. return");
            return;
        }

        if (msg.equals("screen_on")) {
            phoneStateSensorAgent.phoneScreenOn();
        } else if (msg.equals("screen_off")) {
            phoneStateSensorAgent.phoneScreenOff();
        } else if (msg.equals("wake")) {
            wakeSleepAgent.fireWoken();
        } else {
            System.out.println("--------- JavaHomeFrame: doForPhoneState: unknown msg=" + msg);
        }
    }

    public PluginWebLinker getPluginWebLinker() {
        return webLinker;
    }

    public PluginContext getPluginContext() {
        return this;
    }

    /**
     * Asked from the sensor bar on each call; it may return null, as logined's check allows.
     */
    public Remocon getRemocon() {
        return sensorBar.getRemocon();
    }

    /**
     * Looked up in agentLoader on each call by the same class-name key used in the constructor's
     * types list.
     */
    public WeatherForecastService getWeatherForecastService() {
        WeatherForecastService w = (WeatherForecastService) agentLoader.getAgent(WeatherForecastService.class.getName());
        return w;
    }

    public WeatherTts getWeatherTts() {
        WeatherTts wtts = (WeatherTts) agentLoader.getAgent(WeatherTts.class.getName());
        return wtts;
    }

    public VoiceTextListener getVoiceTextListener() {
        return voiceSensorPanel2;
    }

    /**
     * Created lazily: the first call opens the authorization page and blocks on a dialog for the
     * PIN; a cancelled dialog passes null to setAuthPIN. An exception is logged; if it came after
     * construction, the assigned checker is kept and returned on later calls, otherwise the next
     * call tries again.
     */
    public TwitterChecker getTwitterChecker() {
        if (twitterChecker == null) {
            try {
                twitterChecker = new TwitterCheckerAgent();
                twitterChecker.openAuthorizationURL();
                String pin = JOptionPane.showInputDialog("Twitter PIN : ");
                twitterChecker.setAuthPIN(pin);
            } catch (Exception ex) {
               Logger.getLogger(JavaHomeFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return twitterChecker;
    }

    /**
     * Returns a new, unopened port object on every call; the open overloads below pair it with
     * serialShareMap so each port id is opened once.
     */
    public SerialPortService getSerialPortService() {
        SerialPortService serial = new SerialPortAgent();

        return serial;
    }

    public SerialPortShareService getSerialPortShareService() throws Exception {
        return this;
    }

    /**
     * Maps a port id to its opened service, filled only after an open succeeds.
     */
    private Hashtable<String, SerialPortService> serialShareMap = new Hashtable<String, SerialPortService>();

    /**
     * The first open for a port id decides its settings. Example: open("COM1", 9600, 8, 1, 0)
     * followed by open("COM1", 115200) returns the same object, still at 9600. If serial.open
     * throws, nothing is stored, so a later call tries again.
     */
    public SerialPortService open(String portId, int bps, int dataBits, int stopBits,
            int parityCheck) throws NoSuchPortException, PortInUseException,
            UnsupportedCommOperationException {
        SerialPortService serial = serialShareMap.get(portId);
        if (serial == null) {
            serial = getSerialPortService();
            serial.open(portId, bps, dataBits, stopBits, parityCheck);
            serialShareMap.put(portId, serial);
        }
        return serial;
    }

    /**
     * Same sharing rule as the five-argument overload: an already stored port is returned without
     * applying bps.
     */
    public SerialPortService open(String portId, int bps)
            throws NoSuchPortException, PortInUseException,
            UnsupportedCommOperationException {
        SerialPortService serial = serialShareMap.get(portId);
        if (serial == null) {
            serial = getSerialPortService();
            serial.open(portId, bps);
            serialShareMap.put(portId, serial);
        }
        return serial;
    }

    /**
     * Same sharing rule; the settings used are whatever the port service applies when given only
     * an id.
     */
    public SerialPortService open(String portId)
            throws NoSuchPortException, PortInUseException,
            UnsupportedCommOperationException {
        SerialPortService serial = serialShareMap.get(portId);
        if (serial == null) {
            serial = getSerialPortService();
            serial.open(portId);
            serialShareMap.put(portId, serial);
        }
        return serial;
    }

    /**
     * Failed logins change nothing in the frame.
     */
    public void loginFailed(IdPassword triedIdPassword, String clientIp) {
    }

    /**
     * Returns an empty string with no credentials; otherwise builds a fixed public host address on
     * port 9090 with the id and pw appended as query parameters, taken as-is.
     */
    public String getJHomePublicNetAutoLoginUrl() {
        if (idPassword == null) {
            return "";
        }

        String url = "http://m.homeportal.example:9090/?id=" +
                idPassword.getId() + "&pw=" + idPassword.getPassword();
        return url;
    }

    /**
     * The host comes from getLocalIpAddress and the port from the running servlet engine. With id
     * a and pw b the path and query are /jhome/index.jsp?cmd=login&id=a&pw=b, the path bound to
     * indexServlet in logined.
     */
    public String getJHomeLocalNetAutoLoginUrl() {
        if (idPassword == null) {
            return "";
        }

        String id = idPassword.getId();
        String password = idPassword.getPassword();

        int port = getServletEngineManager().getServerPort();
        
        String url = "http://" + getLocalIpAddress() + ":" + port +
                "/jhome/index.jsp?cmd=login&id=" + id + "&pw=" + password;
        return url;
    }

    /**
     * Created in initComponents; the cardPanel children among them are reached by the card names
     * given there.
     */
    private com.jallaria.jhome.logingui.AutoLoginPanel autoLoginPanel;
    private javax.swing.JPanel cardPanel;
    private com.jallaria.jhome.gui.config.HandPhonePanel handPhonePanel1;
    private com.jallaria.jhome.gui.ipsharer.IpSharerPanel ipSharerPanel1;
    private com.jallaria.jhome.gui.config.JavaHomeConfigPanel javaHomeConfigPanel;
    private com.jallaria.sensorbar.gui.panel.LedPanel ledPanel;
    private com.jallaria.jhome.gui.light.LightPanel lightSensorPanel;
    private com.jallaria.logingui.LoginCenterPanel loginCenterPanel1;
    private com.jallaria.jhome.gui.menu.JavaHomeMenuBar menuBar;
    private com.jallaria.jhome.gui.music.MusicsPanel musicPanel;
    private com.jallaria.pcman.PcManPanel pcManPanel1;
    private com.jallaria.jhome.gui.phone.PhoneSensorPanel phoneSensorPanel2;
    private com.jallaria.jhome.gui.qrcode.QRCodeListPanel qRCodeListPanel1;
    private com.jallaria.jhome.gui.register.RegisterPanel registerPanel1;
    private com.jallaria.jhome.gui.remocon.RemoconPanel remoconPanel;
    private javax.swing.JTabbedPane tabbedPanel1;
    private com.jallaria.sensorbar.gui.panel.ThermoPanel thermoPanel;
    private com.jallaria.jhome.gui.timer.WeekTimerPanel timePanel;
    private com.jallaria.jhome.gui.timer.TimerSensorPanel timerSensorPanel;
    private com.jallaria.jhome.gui.tts.TtsCanvasControlPanel ttsCanvasControlPanel1;
    private com.jallaria.jhome.gui.phone.VoiceSensorPanel voiceSensorPanel2;
    private com.jallaria.jhome.gui.wake.WakePanel wakePanel1;
}
