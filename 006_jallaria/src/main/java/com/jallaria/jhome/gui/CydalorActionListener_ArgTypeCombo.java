/*
 * Holds a CydalorActionListener together with an ArgTypeCombo as a mutable pair, with a getter and
 * setter for each. Nothing links the two values beyond being stored side by side.
 */
package com.jallaria.jhome.gui;

import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.event.CydalorActionListener;

public class CydalorActionListener_ArgTypeCombo {
    private CydalorActionListener cydalorActionListener = null;
    private ArgTypeCombo argTypeCombo = null;

    /**
     * Both values are stored as given, with no null check, and either can be replaced later
     * through its setter.
     */
    public CydalorActionListener_ArgTypeCombo(CydalorActionListener cydalorActionListener, ArgTypeCombo argTypeCombo){
        this.cydalorActionListener = cydalorActionListener;
        this.argTypeCombo = argTypeCombo;
    }

    public ArgTypeCombo getArgTypeCombo() {
        return argTypeCombo;
    }

    public void setArgTypeCombo(ArgTypeCombo argTypeCombo) {
        this.argTypeCombo = argTypeCombo;
    }

    public CydalorActionListener getCydalorActionListener() {
        return cydalorActionListener;
    }

    public void setCydalorActionListener(CydalorActionListener cydalorActionListener) {
        this.cydalorActionListener = cydalorActionListener;
    }
}
