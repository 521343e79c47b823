/*
 * Holds an on/off flag fixed at construction, and isOff always returns its negation.
 */
package com.jallaria.jhome.action_combo;

public class PcPower {
    private boolean on = false;

    public PcPower(boolean isOn){
        on = isOn;
    }

    public boolean isOn(){
        return on;
    }
    public boolean isOff(){
        return !on;
    }
}
