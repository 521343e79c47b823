/*
 * Shows a titled action list whose entries are kept in a file-backed config. For each voice text
 * received, it first has TextCommander run the text against the Remocon found on the local lookup.
 * It then runs the action list's sensor-triggered jobs with the same text.
 */
package com.jallaria.jhome.gui.phone;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.jhome.gui.CydalorActionListener_ArgTypeCombo;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;
import com.jallaria.textcommander.TextCommander;

import java.awt.BorderLayout;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

import org.bellera.remocon.Remocon;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.bellera.voicetext.VoiceTextListener;

/**
 * The voice card: voice text from the phone runs the commands it names (TextCommander, with the
 * sensor bar's remote control registered on the local lookup) and fires the actions chosen here.
 */
public class VoiceSensorPanel extends javax.swing.JPanel implements VoiceTextListener {

    private SensorActionComboManagerPanel voicePanel = new SensorActionComboManagerPanel();

    public VoiceSensorPanel() {
        setLayout(new BorderLayout());
        add(new JLabel("Voice"), BorderLayout.NORTH);
        add(voicePanel, BorderLayout.CENTER);
        voicePanel.setObjectConfigService(new BeanConfigAgent(new File("voice_sensor.ser")));
    }

    /**
     * Each pair supplies an action listener and its argument-type combo, and both are added to the
     * list.
     */
    public void addCydalorActionListener_ArgTypeCombo(CydalorActionListener_ArgTypeCombo pair) {
        voicePanel.addCydalorActionListener(pair.getCydalorActionListener());
        voicePanel.addArgTypeCombo(pair.getArgTypeCombo());
    }

    public void voiceTextReceived(String text) {
        try {
            // Looked up again for every text, so a Remocon registered later is still found.
            Remocon remocon = (Remocon) new UspaceDiscovery().getLookupService().lookupFromLocal(Remocon.class.getName());
            new TextCommander(remocon).doCommand(text);
        } catch (Exception ex) {
            Logger.getLogger(VoiceSensorPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs even when the lookup or command failed, since that exception is caught and logged
        // above.
        voicePanel.doJobList_bySensor(text);
    }
}
