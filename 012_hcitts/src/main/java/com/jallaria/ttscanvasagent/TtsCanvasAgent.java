/*
 * Keeps a list of strings and an optional background image, and draws them on one lazily built
 * panel. Each added string is also spoken, without waiting, by a shared TextToSpeechAgent. The
 * panel paints the scaled background, then any child image panel, then the strings on top. The
 * transient fields are rebuilt on demand.
 */
package com.jallaria.ttscanvasagent;

import com.jallaria.ttsagent.TextToSpeechAgent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.bellera.ttscanvas.TtsCanvas;
import org.bellera.uspace.UspaceService;

/**
 * A talking screen: each string added is written on the canvas (over its background image or image panel)
 * and spoken by the text-to-speech agent.
 */
public class TtsCanvasAgent extends UspaceService implements TtsCanvas {
    protected static final long serialVersionUID = 1L;
    private transient JPanel panel = null;
    private transient Image background = null;
    /**
     * Strings are kept in the order added and never removed; each gets its own line on the panel.
     */
    private Vector<String> strings = new Vector<String>();
    private Color fontColor = Color.white;
    private int fontSize = 40;
    private String fontName = "SansSerif";
    private transient TextToSpeechAgent tts = null;

    public void setBackgroundImage(byte[] imageBytes) throws Exception {
        // ImageIO.read returns null for a format it cannot read, which leaves the canvas without a
        // background.
        background = ImageIO.read(new ByteArrayInputStream(imageBytes));
        getJPanel().repaint();
    }

    public void setBackgroundImage(File imageFile) throws Exception {
        background = ImageIO.read(imageFile);
        getJPanel().repaint();
    }

    public boolean hasBackgroundImage() throws Exception {
        return background != null;
    }

    public void addString(String s) throws Exception {
        strings.add(s);
        getJPanel().repaint();
        if (tts == null) {
            tts = new TextToSpeechAgent();
        }
        // With wait false, addString returns while the speech plays on its own thread.
        tts.speak(s, false);
    }

    public void showFullScreenWindow() throws Exception {
        JWindow window = new JWindow();
        window.getContentPane().add(getJPanel());
        // The window takes over the default screen device; the same panel is also returned by
        // getJPanel.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(window);
    }

    public synchronized JPanel getJPanel() {
        if (panel == null) {
            panel = new JPanel(new BorderLayout()) {
                // The image is stretched to the panel's current size on every paint.
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    if (background != null) {
                        g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
                    }
                }

                // Drawing the text after super.paintChildren puts it over any image panel added
                // through setImagePanel.
                protected void paintChildren(Graphics g) {
                    super.paintChildren(g);
                    g.setColor(fontColor);
                    g.setFont(new Font(fontName, Font.BOLD, fontSize));
                    for (int i = 0; i < strings.size(); i++) {
                        // The baseline is fontSize times the line number: with size 40, the lines
                        // sit at y 40, 80, 120, all at x 10.
                        g.drawString(strings.get(i), 10, fontSize * (i + 1));
                    }
                }
            };
            panel.setBackground(Color.black);
        }
        return panel;
    }

    public void setFontColor(Color c) {
        // The font setters don't repaint, so a change shows on the next repaint, for example the
        // next addString.
        fontColor = c;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /** a panel shown under the strings, e.g. a slide show */
    public void setImagePanel(JPanel imagePanel) {
        // The image panel fills the CENTER of the BorderLayout, and the strings are painted over
        // it.
        getJPanel().add(imagePanel, BorderLayout.CENTER);
    }
}
