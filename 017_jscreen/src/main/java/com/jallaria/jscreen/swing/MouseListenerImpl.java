package com.jallaria.jscreen.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

/**
 * Mouse of the full screen window: a click shows the next picture of the media folder.
 */
public class MouseListenerImpl extends MouseAdapter {

    private SwingJscreen jscreen = null;
    private int index = -1;

    public MouseListenerImpl(SwingJscreen jscreen) {
        this.jscreen = jscreen;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        File[] files = jscreen.getMediaFolder().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files);
        index = (index + 1) % files.length;
        jscreen.showMedia(files[index]);
    }
}
