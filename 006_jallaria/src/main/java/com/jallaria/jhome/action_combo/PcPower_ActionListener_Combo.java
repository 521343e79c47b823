/*
 * Shuts the PC down through the context's PcMan whenever a sensor action arrives, without reading
 * the event. It also serves as a combo entry labelled by its name, with no sub-arguments, and it
 * offers no stop.
 */
package com.jallaria.jhome.action_combo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.combomenu.SubArg;
import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.jhome.JHomeContext;
import org.bellera.pcman.PcMan;

public class PcPower_ActionListener_Combo implements CydalorActionListener, ArgTypeCombo{

    private JHomeContext context = null;
    public static String name = "PC 끄기";
    public PcPower_ActionListener_Combo(JHomeContext context){
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void sensorPerformed(CydalorActionEvent event) {
        // Any failure while getting the PcMan or shutting down is logged and swallowed.
        try {
            PcMan pc = context.getPcMan();
            pc.shutdownPc();
        } catch (Exception ex) {
            Logger.getLogger(PcPower_ActionListener_Combo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void sensorPerformed(CydalorActionEvent event, boolean isWait) {
        // isWait has no effect, so both overloads shut down in the same way.
        sensorPerformed(event);
    }

    public boolean hasStop() {
        return false;
    }

    public void stop() {
    }

    public Object getService(Class serviceType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasSubArgs() {
        return false;
    }

    public SubArg[] getSubArgs() {
        // Returns null, so callers should check hasSubArgs first.
        return null;
    }

    public String toString(){
        return getName();
    }
}
