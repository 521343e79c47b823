/*
 * Panel with a text field and a monitor button that opens a PhoneNumberMonitorDialog tracking one
 * phone number on the given Server. The input must pass three checks in order: it is not blank, it
 * has no '-' characters, and it parses as a long. The first failure shows a message and stops. The
 * Server must be set, through the constructor or setServer, before a click.
 */
package com.jallaria.manager;

import com.jallaria.uservlet.server.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PhoneNumberMonitoringControl extends JPanel implements ActionListener {

	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JButton monitorButton = null;

	private Server server = null;

	public void setLabelText(String labelText) {
		this.jLabel.setText(labelText);
	}

	public PhoneNumberMonitoringControl(Server server) {
		super();
		this.server = server;
		initialize();
	}

	public PhoneNumberMonitoringControl() {
		super();

		initialize();
	}

	public void setServer(Server server) {
		this.server = server;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		jLabel = new JLabel();
		// With a null layout, children are placed only by their setBounds calls.
		this.setLayout(null);
		this.setSize(510, 111);
		this.setBorder(BorderFactory.createTitledBorder(null, "phone number tracking", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null,
				null));
		jLabel.setBounds(10, 26, 101, 27);
		jLabel.setText("phone number");
		this.add(jLabel, null);
		this.add(getJTextField(), null);
		this.add(getMonitorButton(), null);

	}

	public void actionPerformed(ActionEvent event) {
		String phone_number = jTextField.getText();

		if (phone_number == null || phone_number.trim().equals("")) {
			JOptionPane.showMessageDialog(this, "input phone number");
			return;
		}

		// Dashes get their own message ahead of the numeric check, so "12-34" stops here.
		if (phone_number.indexOf("-") != -1) {
			JOptionPane.showMessageDialog(this, "do not use '-' in phone number");
			return;
		}

		// The text is parsed only to check it, and the original string is passed on, so leading
		// zeros are kept: "0101" stays "0101". Surrounding spaces and values beyond the long range
		// fail here.
		try {
			Long.parseLong(phone_number);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "phone number is not number for " + phone_number);
			return;
		}

		PhoneNumberMonitorDialog d = new PhoneNumberMonitorDialog("phone number tracking", phone_number, server); 
		d.setVisible(true);
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		// Created once; initialize() calls it, so the field exists before any click.
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setBounds(121, 25, 365, 30);
		}
		return jTextField;
	}

	/**
	 * This method initializes monitorButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMonitorButton() {
		if (monitorButton == null) {
			monitorButton = new JButton();
			monitorButton.addActionListener(this);
			monitorButton.setBounds(386, 66, 101, 35);
			monitorButton.setText("monitor");
		}
		return monitorButton;
	}
}
