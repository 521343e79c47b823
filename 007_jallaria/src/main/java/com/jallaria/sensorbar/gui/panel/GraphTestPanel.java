/*
 * Offers one button that, when clicked, opens two TripleGraphDialog windows owned by the stored
 * frame and fed the same SensorBar, one set up with 1 and the other with 2. The frame and
 * SensorBar arrive through setters after construction, and the handler reads both fields at click
 * time, so callers should set them before the button is pressed.
 */
package com.jallaria.sensorbar.gui.panel;

import com.jallaria.sensorbar.graph.TripleGraphDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.bellera.sensorbar.SensorBar;

public class GraphTestPanel extends javax.swing.JPanel {

    /**
     * Owner handed to each dialog; stays null until setJFrame is called.
     */
    private JFrame jFrame;
    /**
     * Shared by both dialogs a click creates; null until setSensorBar is called.
     */
    private SensorBar sensorBar;
    
    /**
     * Creates new form GraphTestPanel
     */
    public GraphTestPanel() {
        initComponents();
    }
    
    public void setJFrame(JFrame jFrame){
        this.jFrame = jFrame;
    }
    
    public void setSensorBar(SensorBar sensorBar){
        this.sensorBar = sensorBar;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
     private void initComponents() {//GEN-BEGIN:initComponents
         openDialog = new JButton();

         //---- openDialog ----
         openDialog.setText("start graph");
         openDialog.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 openDialogActionPerformed(e);
             }
         });

         // The single button sits at a fixed offset of 70 pixels across and 43 down, with
         // stretchable trailing gaps taking the remaining space.
         GroupLayout thisLayout = new GroupLayout(this);
         this.setLayout(thisLayout);
         thisLayout.setHorizontalGroup(
             thisLayout.createParallelGroup()
                 .addGroup(thisLayout.createSequentialGroup()
                     .addGap(70, 70, 70)
                     .addComponent(openDialog)
                     .addContainerGap(237, Short.MAX_VALUE))
         );
         thisLayout.setVerticalGroup(
             thisLayout.createParallelGroup()
                 .addGroup(thisLayout.createSequentialGroup()
                     .addGap(43, 43, 43)
                     .addComponent(openDialog)
                     .addContainerGap(234, Short.MAX_VALUE))
         );
     }//GEN-END:initComponents

    private void openDialogActionPerformed(ActionEvent e) {//GEN-FIRST:event_openDialogActionPerformed
        // Each click builds two new dialog objects rather than reusing ones from an earlier click.
        TripleGraphDialog d = new TripleGraphDialog(this.jFrame, false);
        d.setSensorBar(this.sensorBar, 1);
        d.setVisible(true);
        
        TripleGraphDialog d2 = new TripleGraphDialog(this.jFrame, false);
        d2.setSensorBar(this.sensorBar, 2);
        d2.setVisible(true);
    }//GEN-LAST:event_openDialogActionPerformed
     private JButton openDialog;
}
