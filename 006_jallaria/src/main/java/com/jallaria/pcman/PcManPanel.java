/*
 * Panel whose two buttons call a PcMan agent: one shows the PC's OS, IP, MAC and gateway in an
 * HTML label, and the other shuts the PC down, with any error text going to the same label.
 */
package com.jallaria.pcman;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.bellera.pcman.PcMan;

/**
 * The PC card: shows this PC's OS, addresses and gateway, and turns the PC off.
 */
public class PcManPanel extends JPanel {

    private PcMan pcMan = new PcManAgent();
    private JLabel info = new JLabel();
    private JButton refresh = new JButton("PC정보얻기");
    private JButton shutdown = new JButton("PC 끄기");

    public PcManPanel() {
        JPanel p = new JPanel(new GridLayout(0, 1));
        p.add(refresh);
        p.add(info);
        p.add(shutdown);
        add(p);
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    Object gateway;
                    // The gateway is read on its own so that a failure there still shows the other
                    // values, with the error text in the gateway's place.
                    try {
                        gateway = pcMan.getRouterIp();
                    } catch (Exception gwEx) {
                        gateway = gwEx.toString();
                    }
                    info.setText("<html>OS : " + pcMan.getOsName() + "<br>IP : " + pcMan.getLocalIp()
                            + "<br>MAC : " + pcMan.getMacAddress() + "<br>Gateway : " + gateway + "</html>");
                } catch (Exception ex) {
                    // A failure of the OS, IP or MAC lookup replaces the whole label text.
                    info.setText(ex.toString());
                }
            }
        });
        shutdown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    pcMan.shutdownPc();
                } catch (Exception ex) {
                    info.setText(ex.toString());
                }
            }
        });
    }
}
