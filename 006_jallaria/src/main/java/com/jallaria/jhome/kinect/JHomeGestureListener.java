package com.jallaria.jhome.kinect;

import com.jallaria.smartscreen.SmartScreenControl;

import org.bellera.jhome.JHomeContext;
import org.bellera.nui.gesture.GestureListener;

/**
 * A hand circle before the Kinect steps the smart screen, as a click on it does.
 */
public class JHomeGestureListener implements GestureListener {

    private SmartScreenControl control = null;

    public JHomeGestureListener(JHomeContext context) {
        control = new SmartScreenControl(context);
    }

    public void onFocus(float x, float y, float z) {
    }

    public void onCircle(float value, float x, float y) {
        control.step();
    }

    public void onSessionStart(float x, float y, float z) {
    }

    public void onSessionEnd() {
    }
}
