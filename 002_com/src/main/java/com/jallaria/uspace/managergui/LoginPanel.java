/*
 * Collects an ID and password in a fixed-layout panel and passes them to the UspaceManagerFrame
 * given through setUspaceManager when the login button is pressed. Any exception from connect, or
 * from a missing frame, is printed and shown to the user in a message dialog. The panel itself
 * keeps no login state.
 */
package com.jallaria.uspace.managergui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTextField idInput = null;
	private JPasswordField passwordInput = null;
	private JButton jButton = null;
	private UspaceManagerFrame uspaceManager = null;

	/**
	 * This is the default constructor
	 */
	public LoginPanel() {
		super();
		initialize();
	}
	
	/**
	 * This must be set before the button is used; otherwise the click ends in a
	 * NullPointerException that is reported through the message dialog.
	 */
	void setUspaceManager( UspaceManagerFrame uspaceManager ) {
		this.uspaceManager = uspaceManager;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		jLabel1 = new JLabel();
		jLabel1.setBounds(new Rectangle(23, 71, 89, 25));
		jLabel1.setText("Password");
		jLabel = new JLabel();
		jLabel.setBounds(new Rectangle(25, 30, 63, 25));
		jLabel.setText("ID");
		this.setSize(493, 209);
		// With the null layout, each component relies on the bounds set just before it is added.
		this.setLayout(null);
		this.add(jLabel, null);
		this.add(jLabel1, null);
		this.add(getIdInput(), null);
		this.add(getPasswordInput(), null);
		this.add(getJButton(), null);
	}

	/**
	 * This method initializes idInput
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getIdInput() {
		if (idInput == null) {
			idInput = new JTextField();
			idInput.setBounds(new Rectangle(124, 31, 164, 25));
		}
		return idInput;
	}

	/**
	 * This method initializes passwordInput
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getPasswordInput() {
		if (passwordInput == null) {
			passwordInput = new JPasswordField();
			passwordInput.setBounds(new Rectangle(122, 69, 168, 26));
		}
		return passwordInput;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(182, 122, 105, 28));
			jButton.setText("login");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String id = idInput.getText();
					// getText on the password field returns its contents as a String, read at
					// click time just like the ID.
					String password = passwordInput.getText();
					try {
						uspaceManager.connect( id, password);
					} catch (Exception ex) {
						ex.printStackTrace();
						// A null parent lets the dialog appear without an owning window; its text
						// is the exception's message, which may be null.
						JOptionPane.showMessageDialog(null, ex.getMessage());
					}
				}
			});
		}
		return jButton;
	}
}
