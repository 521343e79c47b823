/*
 * A text field and send button that pass the typed text to the TTS canvas agent, fetched through
 * the AgentLoader given by setAgentLoader.
 */
package com.jallaria.jhome.gui.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.bellera.jhome.JHomeContext;
import org.bellera.ttscanvas.TtsCanvas;
import org.bellera.uspace.lookup.AgentLoader;

/**
 * The talking screen card: text typed here is sent to the TTS canvas agent.
 */
public class TtsCanvasControlPanel extends javax.swing.JPanel {

    private JHomeContext context = null;
    private AgentLoader agentLoader = null;
    private JTextField text = new JTextField(30);
    private JButton send = new JButton("보내기");

    public TtsCanvasControlPanel() {
        add(text);
        add(send);
        send.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Read on the event thread before the worker starts, so later typing does not
                // change what is sent.
                final String s = text.getText();
                // Lookup and send happen on a new thread for each click, keeping the event thread
                // free.
                new Thread() {
                    public void run() {
                        try {
                            // Before setAgentLoader is called the loader is null, and the
                            // resulting exception is logged rather than shown.
                            TtsCanvas canvas = (TtsCanvas) agentLoader.getAgent(TtsCanvas.class.getName());
                            canvas.addString(s);
                        } catch (Exception ex) {
                            Logger.getLogger(TtsCanvasControlPanel.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }.start();
            }
        });
    }

    public void setAgentLoader(JHomeContext context, AgentLoader agentLoader) {
        this.context = context;
        this.agentLoader = agentLoader;
    }
}
