/*
 * Holds an action list kept in a file-backed config and runs it whenever a wake event arrives;
 * sleeping and slept events are ignored.
 */
package com.jallaria.jhome.gui.wake;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.jhome.gui.CydalorActionListener_ArgTypeCombo;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JLabel;

import org.bellera.wakesleep.WakeSleepEvent;
import org.bellera.wakesleep.WakeSleepListener;

/**
 * The wake card: the actions done when the user wakes.
 */
public class WakePanel extends javax.swing.JPanel implements WakeSleepListener {

    private SensorActionComboManagerPanel wokenPanel = new SensorActionComboManagerPanel();

    public WakePanel() {
        setLayout(new BorderLayout());
        add(new JLabel("Woken"), BorderLayout.NORTH);
        add(wokenPanel, BorderLayout.CENTER);
        // The file sits in the working directory.
        wokenPanel.setObjectConfigService(new BeanConfigAgent(new File("wake_sensor.ser")));
    }

    /**
     * Each pair adds its action listener and argument-type combo to the list.
     */
    public void addCydalorActionListener_ArgTypeCombo(CydalorActionListener_ArgTypeCombo pair) {
        wokenPanel.addCydalorActionListener(pair.getCydalorActionListener());
        wokenPanel.addArgTypeCombo(pair.getArgTypeCombo());
    }

    public void woken(WakeSleepEvent e) {
        // Called once per woken event with no sensor value, unlike the voice card, which passes
        // its text.
        wokenPanel.doJobList_bySensor();
    }

    public void sleeping(WakeSleepEvent e) {
    }

    public void slept(WakeSleepEvent e) {
    }
}
