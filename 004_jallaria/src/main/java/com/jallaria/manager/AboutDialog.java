/*
 * Shows a fixed HTML label with the product name above an OK button that disposes the dialog. The
 * window is sized 300 by 180 and centred on its owner frame.
 */
package com.jallaria.manager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Help - About of the Utopia-MAS console.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		JLabel label = new JLabel("<html><center>Utopia-MAS<br>mobile application server<br>jallaria.com / cydalor.org</center></html>",
				SwingConstants.CENTER);
		getContentPane().add(label, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getContentPane().add(ok, BorderLayout.SOUTH);
		setSize(300, 180);
		// Called after setSize so that the centring uses the final dialog size.
		setLocationRelativeTo(owner);
	}
}
