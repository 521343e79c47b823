/*
 * Registers a PhoneNumberTrackingPanel for one phone number as a phone action listener on the
 * server and shows it. The panel is unregistered when the dialog is disposed, so it listens only
 * while the window exists.
 */
package com.jallaria.manager;

import com.jallaria.uservlet.server.Server;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * lists the requests of one phone number while open.
 */
public class PhoneNumberMonitorDialog extends JDialog {

	public PhoneNumberMonitorDialog(String title, String phoneNumber, final Server server) {
		setTitle(title + " : " + phoneNumber);
		final PhoneNumberTrackingPanel panel = new PhoneNumberTrackingPanel(phoneNumber);
		server.addPhoneActionListener(panel);
		getContentPane().add(panel, BorderLayout.CENTER);
		setSize(680, 400);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Without this removal the server would keep the disposed panel as a listener.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				server.removePhoneActionListener(panel);
			}
		});
	}
}
