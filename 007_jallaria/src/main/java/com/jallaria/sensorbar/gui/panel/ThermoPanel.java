/*
 * Shows the latest temperature from a SensorBar in a label and offers a button that asks the bar
 * for a reading. The button only calls getTemperature. The displayed value changes when the panel,
 * registered in setSensorBar as a TemperatureListener, receives a TemperatureEvent. setSensorBar
 * has to run before the button is pressed, since the handler uses the field directly.
 */
package com.jallaria.sensorbar.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.bellera.sensorbar.SensorBar;
import org.bellera.sensorbar.TemperatureEvent;
import org.bellera.sensorbar.TemperatureListener;

public class ThermoPanel extends javax.swing.JPanel implements TemperatureListener {
	
	/**
	 * Package-private and null until setSensorBar runs.
	 */
	SensorBar sensorBar;
	/**
	 * Creates new form ThermoPanel
	 */
	public ThermoPanel() {
		initComponents();
	}

	public void setSensorBar(SensorBar sensorBar) {
		this.sensorBar = sensorBar;
		sensorBar.addTemperatureListener(this);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new JLabel();
        t = new JLabel();
        T_btn = new JButton();

        jLabel1.setText("\ufffd\u00b5\ufffd \ufffd\u0139\ufffd\ufffd\ufffd:");

        // A run of spaces serves as a placeholder until the first reading arrives; the layout
        // fixes this label at 109 pixels, so longer values don't shift the row.
        t.setText("          ");

        T_btn.setText("\ufffd\u00b5\ufffd \ufffd\ufffd\ufffd");
        T_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                T_btnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(t, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                    .addComponent(T_btn))
                .addContainerGap(383, Short.MAX_VALUE))
        );
        // The caption and value share one baseline-aligned row, with the button 18 pixels below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(t))
                .addGap(18, 18, 18)
                .addComponent(T_btn)
                .addContainerGap(324, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * An IOException is logged at SEVERE and otherwise ignored, which leaves the previous value on
     * screen.
     */
    private void T_btnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_T_btnActionPerformed
		try {
			sensorBar.getTemperature();
		} catch (IOException ex) {
			Logger.getLogger(ThermoPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
    }//GEN-LAST:event_T_btnActionPerformed
    
    /**
	 * event handler
	 * 온도 이벤트가 발생하면 액션을 수행한다.
	 *
	 * @param event
	 */
	public void temperatureValue(TemperatureEvent event) {
		// The local t shadows the label field t, which is why the label is reached as this.t.
		// String.valueOf shows 23.5 as "23.5" and 20.0 as "20.0", with no rounding or unit.
		double t = event.getTemperature();
		this.t.setText(String.valueOf(t));
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton T_btn;
    private JLabel jLabel1;
    private JLabel t;
    // End of variables declaration//GEN-END:variables
    
    
}
