/*
 * Builds a menu bar of four menus whose items each ask the owning frame to show a named card
 * through showCard. The frame reference is set later by setJavaHomeFrame, and every handler uses
 * it, so that call must happen before any item is chosen. The constructor checks once for a file
 * and hides two sensor items if it is absent.
 */
package com.jallaria.jhome.gui.menu;

import com.jallaria.jhome.gui.JavaHomeFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class JavaHomeMenuBar extends JMenuBar {
    
    
    /**
     * Stays null until setJavaHomeFrame; choosing any item before then throws a
     * NullPointerException when the handler calls showCard.
     */
    private JavaHomeFrame  f=null;
    /** Creates new form JavaHomeMenuBar */
    public JavaHomeMenuBar() {
        initComponents();
        // the phone and wake sensor items are only shown when /delme exists
        File d=new File("/delme");
        // Checked only at construction; creating the file later does not show the items until a
        // new bar is built. Hidden items keep their listeners and stay in the menu, just
        // invisible.
        if(! d.exists()){
            this.phoneSensor.setVisible(false);
            this.wakeSensor.setVisible(false);
        }
    }
    /**
     * Handlers read this field on every click, so if it is replaced, the newest frame receives
     * later selections.
     */
    public void setJavaHomeFrame(JavaHomeFrame f){
        this.f=f;
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // All menus and items are created first so the listener and add calls below have objects
        // to work on.
        jMenu6 = new JMenu();
        myRemocon = new JMenuItem();
        jMenu1 = new JMenu();
        lightSensor = new JMenuItem();
        timeSensor = new JMenuItem();
        phoneSensor = new JMenuItem();
        wakeSensor = new JMenuItem();
        voiceSensor = new JMenuItem();
        jMenu4 = new JMenu();
        time = new JMenuItem();
        music = new JMenuItem();
        ttsCanvas = new JMenuItem();
        jMenu3 = new JMenu();
        sensorBar = new JMenuItem();
        pc = new JMenuItem();
        inlet = new JMenuItem();
        ipSharer = new JMenuItem();
        qrCode = new JMenuItem();
        autoLogin = new JMenuItem();

        jMenu6.setText("리모콘설정");

        myRemocon.setText("내리모콘");
        // Each item gets an anonymous listener that only forwards to a private handler; the same
        // pattern repeats for every item below.
        myRemocon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myRemoconActionPerformed(evt);
            }
        });

        jMenu6.add(myRemocon);

        // The order of these add calls sets the left-to-right menu order: jMenu6, jMenu1, jMenu4,
        // then jMenu3.
        this.add(jMenu6);

        // This menu holds the five sensor items, including the two that the constructor may hide.
        jMenu1.setText("센서연결");

        lightSensor.setText("전등센서");
        lightSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lightSensorActionPerformed(evt);
            }
        });

        jMenu1.add(lightSensor);

        timeSensor.setText("시간센서");
        timeSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timeSensorActionPerformed(evt);
            }
        });

        jMenu1.add(timeSensor);

        phoneSensor.setText("휴대폰켜짐센서");
        phoneSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phoneSensorActionPerformed(evt);
            }
        });

        jMenu1.add(phoneSensor);

        wakeSensor.setText("잠길센서");
        wakeSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                wakeSensorActionPerformed(evt);
            }
        });

        jMenu1.add(wakeSensor);

        voiceSensor.setText("음성센서");
        voiceSensor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                voiceSensorActionPerformed(evt);
            }
        });

        jMenu1.add(voiceSensor);

        this.add(jMenu1);

        // Settings menu with three items: time, music and the talking screen.
        jMenu4.setText("센서설정");

        time.setText("시간센서설정");
        time.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timeActionPerformed(evt);
            }
        });

        jMenu4.add(time);

        music.setText("음악설정");
        music.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                musicActionPerformed(evt);
            }
        });

        jMenu4.add(music);

        ttsCanvas.setText("말하는화면설정");
        ttsCanvas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ttsCanvasActionPerformed(evt);
            }
        });

        jMenu4.add(ttsCanvas);

        this.add(jMenu4);

        // Environment menu with six items, ending with autoLogin.
        jMenu3.setText("환경설정");

        sensorBar.setText("센서바설정");
        sensorBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sensorBarActionPerformed(evt);
            }
        });

        jMenu3.add(sensorBar);

        pc.setText("PC정보얻기");
        pc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pcActionPerformed(evt);
            }
        });

        jMenu3.add(pc);

        inlet.setText("외부접근설정");
        inlet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inletActionPerformed(evt);
            }
        });

        jMenu3.add(inlet);

        ipSharer.setText("인터넷공유기설정");
        ipSharer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ipSharerActionPerformed(evt);
            }
        });

        jMenu3.add(ipSharer);

        qrCode.setText("QRCode");
        qrCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                qrCodeActionPerformed(evt);
            }
        });

        jMenu3.add(qrCode);

        autoLogin.setText("자동로그인설정");
        autoLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoLoginActionPerformed(evt);
            }
        });

        jMenu3.add(autoLogin);

        this.add(jMenu3);

    }

    /**
     * The string passed to showCard is the only link between an item and its card, and it does not
     * always match the item's field name.
     */
    private void myRemoconActionPerformed(ActionEvent evt) {
        f.showCard("remocon");
    }

    private void lightSensorActionPerformed(ActionEvent evt) {
        f.showCard("lightSensor");
    }

    /**
     * This item opens "timerSensor", while the time item below opens "time".
     */
    private void timeSensorActionPerformed(ActionEvent evt) {
        f.showCard("timerSensor");
    }

    private void timeActionPerformed(ActionEvent evt) {
        f.showCard("time");
    }

    private void musicActionPerformed(ActionEvent evt) {
        f.showCard("music");
    }

    private void phoneSensorActionPerformed(ActionEvent evt) {
        f.showCard("phoneSensor");
    }

    /**
     * The sensorBar item opens the card named "config", not one named after the item.
     */
    private void sensorBarActionPerformed(ActionEvent evt) {
        f.showCard("config");
    }

    private void pcActionPerformed(ActionEvent evt) {
        f.showCard("pc");
    }

    private void inletActionPerformed(ActionEvent evt) {
        f.showCard("inlet");
    }

    private void ipSharerActionPerformed(ActionEvent evt) {
        f.showCard("ipsharer");
    }

    /**
     * The wakeSensor item opens "wakePanel".
     */
    private void wakeSensorActionPerformed(ActionEvent evt) {
        f.showCard("wakePanel");
    }

    private void voiceSensorActionPerformed(ActionEvent evt) {
        f.showCard("voiceSensor");
    }

    private void ttsCanvasActionPerformed(ActionEvent evt) {
        f.showCard("ttscanvas");
    }

    /**
     * Card names here are lowercase, such as "qrcode" and "autologin", and differ from the
     * mixed-case field names.
     */
    private void qrCodeActionPerformed(ActionEvent evt) {
        f.showCard("qrcode");
    }

    private void autoLoginActionPerformed(ActionEvent evt) {
        f.showCard("autologin");
    }
    
    
    /**
     * These fields are declared after the methods but are assigned only in initComponents, which
     * the constructor calls first.
     */
    private JMenu jMenu1;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenu jMenu6;
    private JMenuItem music;
    private JMenuItem wakeSensor;
    private JMenuItem voiceSensor;
    private JMenuItem ttsCanvas;
    private JMenuItem qrCode;
    private JMenuItem autoLogin;

    private JMenuItem inlet;
    private JMenuItem pc;

    private JMenuItem ipSharer;
    private JMenuItem time;
 private JMenuItem timeSensor;
      private JMenuItem phoneSensor;
    private JMenuItem myRemocon;
        private JMenuItem lightSensor;
    private JMenuItem sensorBar;
    
}
