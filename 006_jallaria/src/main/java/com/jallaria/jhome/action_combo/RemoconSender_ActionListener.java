/*
 * Sends the remote-control command carried by a sensor action event through the Remocon of an
 * injected sensor bar. setSensorBar must be called before any event arrives, because
 * sensorPerformed uses the bar without a null check.
 */
package com.jallaria.jhome.action_combo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.remocon.Remocon;
import org.bellera.remocon.RemoconCommand;
import org.bellera.sensorbar.SensorBar;

public class RemoconSender_ActionListener implements CydalorActionListener {

    // set dependency injection
    private SensorBar sensorBar = null;
    public static String name = "리모콘";

    public void setSensorBar(SensorBar sensorBar) {
        this.sensorBar = sensorBar;
    }

    public String getName() {
        return name;
    }

    public void sensorPerformed(CydalorActionEvent event) {
        // Defaults to waiting, although isWait is not used when the command is sent.
        sensorPerformed(event, true);
    }

    public void sensorPerformed(CydalorActionEvent event, boolean isWait) {
        // get Remocon command from the action item
        System.out.println("RemoconSendoer: " + event);
        Object dataObject = event.getSensorActionItem().getData();
        // The data must be a RemoconCommand, or the cast throws ClassCastException.
        RemoconCommand remoconCommand = (RemoconCommand) dataObject;
        remoconCommand.getModel();
        remoconCommand.getCommandString();

        System.out.println("RemoconSender_ActionListener: cmd=" + remoconCommand);
        // send remocon command with sensorbar
        Remocon remocon = sensorBar.getRemocon();
        try {
            // Send failures are logged and swallowed, so the caller never sees them.
            remocon.sendRemoconCommand(remoconCommand);
        } catch (Exception ex) {
            Logger.getLogger(RemoconSender_ActionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean hasStop() {
        return false;
    }

    public void stop() {
    }

    public Object getService(Class serviceType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
