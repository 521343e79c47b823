/*
 * Lets a user drive the LEDs of a SensorBar and shows their reported state. Typed hexadecimal text
 * and the all-on and all-off buttons go out through setLed. The status button only sends a request
 * with getLedStatus. The status label changes separately, when the panel, registered as a
 * LedStatusListener in setSensorBar, receives a LedStatusEvent. setSensorBar must run before any
 * button is used, because every handler dereferences the sensorBar field.
 */
package com.jallaria.sensorbar.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.bellera.sensorbar.LedStatusEvent;
import org.bellera.sensorbar.LedStatusListener;
import org.bellera.sensorbar.SensorBar;

public class LedPanel extends javax.swing.JPanel implements LedStatusListener {

    /** Creates new form LedPanel */
    public LedPanel() {
        initComponents();
    }

    /**
     * Null until setSensorBar runs; each handler below calls it directly, so a click before that
     * throws NullPointerException on the event thread.
     */
    private SensorBar sensorBar;

    /**
     * Calling this again with another bar registers the panel on the new bar as well; nothing
     * removes it from the earlier one, so both can still update the label.
     */
    public void setSensorBar(SensorBar sensorBar) {
        this.sensorBar = sensorBar;
        sensorBar.addLedStatusListener(this);
    }

    /**
     * The status string from the event goes into the label exactly as received, with no parsing or
     * validation.
     */
    public void ledStatus(LedStatusEvent event) {
        String s = event.getStatus();
        ledStatus.setText(s);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new JLabel();
        in = new JTextField();
        jButton1 = new JButton();
        ledStatusButton = new JButton();
        allOff = new JButton();
        allOn = new JButton();
        jLabel2 = new JLabel();
        ledStatus = new JLabel();

        // The label asks for twelve bits in hex, which matches the three-digit "FFF" and "000"
        // strings sent by the all-on and all-off handlers.
        jLabel1.setText("LED 12 bit HEX : ");

        in.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inActionPerformed(evt);
            }
        });

        jButton1.setText("set");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        ledStatusButton.setText("get LED satus");
        ledStatusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ledStatusButtonActionPerformed(evt);
            }
        });

        allOff.setText("all off");
        allOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allOffActionPerformed(evt);
            }
        });

        allOn.setText("all on");
        allOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allOnActionPerformed(evt);
            }
        });

        jLabel2.setText("LED status :");

        ledStatus.setText("LED");

        // Uses the swing-layout GroupLayout from org.jdesktop.layout, not the javax.swing one, so
        // the add and addPreferredGap calls follow that library's API. Horizontally, three rows
        // share one left-aligned column 79 pixels in. The text field is fixed at 134 pixels wide,
        // and the set and status buttons stretch to fill their rows.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(79, 79, 79)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(25, 25, 25)
                        .add(in, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .add(18, 18, 18)
                        .add(ledStatus, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .add(41, 41, 41)
                        .add(ledStatusButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(158, 158, 158)
                        .add(allOn)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(allOff)))
                .addContainerGap(313, Short.MAX_VALUE))
        );
        // Vertically the rows are stacked with fixed gaps of 129, 18 and 38 pixels, and each row
        // is aligned on its text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(129, 129, 129)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(in, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButton1))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(allOff)
                    .add(allOn))
                .add(38, 38, 38)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(ledStatusButton)
                    .add(ledStatus))
                .addContainerGap(231, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void inActionPerformed(ActionEvent evt) {//GEN-FIRST:event_inActionPerformed
        String s = in.getText();
        s = s.trim();
    }//GEN-LAST:event_inActionPerformed

    /**
     * Only leading and trailing whitespace is removed; the rest goes to setLed unchecked, so " 0F0
     * " is sent as "0F0" and an empty field sends "". An IOException is logged at SEVERE and the
     * panel keeps running.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        String s = in.getText();
        s = s.trim();
        try {
            sensorBar.setLed(s);
        } catch (IOException ex) {
            Logger.getLogger(LedPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Nothing comes back here to display; the label changes only when a LedStatusEvent later
     * reaches ledStatus. A failure is both printed and logged.
     */
    private void ledStatusButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ledStatusButtonActionPerformed
        try {
            sensorBar.getLedStatus();
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.getLogger(LedPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_ledStatusButtonActionPerformed

    private void allOnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allOnActionPerformed
        try {
            // Three hex digits, all ones, so all twelve bits are set; a failure is only printed to
            // standard error.
            sensorBar.setLed("FFF");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_allOnActionPerformed

    private void allOffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allOffActionPerformed
        try {
            // Same as all-on, with every one of the twelve bits cleared.
            sensorBar.setLed("000");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_allOffActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton allOff;
    private JButton allOn;
    private JTextField in;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel ledStatus;
    private JButton ledStatusButton;
    // End of variables declaration//GEN-END:variables
}
