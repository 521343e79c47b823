/*
 * Each mouse click passes the next file of the smart screen's media folder, in sorted order, to
 * the screen to show now, and wraps back to the first file after the last.
 */
package com.jallaria.smartscreen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import org.bellera.jhome.JHomeContext;
import org.bellera.screen.SmartScreen;

/**
 * A click on the smart screen steps it to the next picture of its media folder.
 */
public class SmartScreenControl extends MouseAdapter {

    private JHomeContext context = null;
    /**
     * Starts at -1 so that the first step lands on index 0.
     */
    private int index = -1;

    public SmartScreenControl(JHomeContext context) {
        this.context = context;
    }

    public void mouseClicked(MouseEvent e) {
        step();
    }

    public void step() {
        SmartScreen screen = context.getSmartScreen();
        File[] files = screen.getMediaFolder().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files);
        // The modulo keeps the index in range even if the folder has shrunk: index 4 with 3 files
        // gives 5 % 3 = 2.
        index = (index + 1) % files.length;
        screen.addMediaFileAtNow(files[index]);
    }
}
