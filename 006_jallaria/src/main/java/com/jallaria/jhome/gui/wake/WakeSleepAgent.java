package com.jallaria.jhome.gui.wake;

import java.util.Vector;

import org.bellera.wakesleep.WakeSleepEvent;
import org.bellera.wakesleep.WakeSleepListener;

/**
 * Tells its listeners that the user has woken (the phone's "wake" notice).
 */
public class WakeSleepAgent {

    private Vector<WakeSleepListener> listeners = new Vector<WakeSleepListener>();

    public void addWakeSleepListener(WakeSleepListener l) {
        listeners.add(l);
    }

    public void fireWoken() {
        WakeSleepEvent e = new WakeSleepEvent(this);
        for (WakeSleepListener l : listeners) {
            l.woken(e);
        }
    }
}
