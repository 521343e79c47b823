/*
 * Starts the application: main creates a JFrame titled "Log Manager" and shows it. The frame
 * places one ManagerPanel in the center of a BorderLayout content pane. Each getter creates its
 * component on the first call and returns that same one afterward.
 */
package com.jallaria.manager;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Manager extends JFrame{

	private JPanel jContentPane = null;
	private ManagerPanel managerPanel = null;
	/**
	 * This is the default constructor
	 */
	public Manager() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(678, 465);
		this.setContentPane(getJContentPane());
		this.setTitle("Log Manager");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getManagerPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes managerPanel	
	 * 	
	 * @return com.jallaria.manager.ManagerPanel	
	 */
	private ManagerPanel getManagerPanel() {
		if (managerPanel == null) {
			managerPanel = new ManagerPanel();
		}
		return managerPanel;
	}

	public static void main(String[] args) {
		Manager man = new Manager();
		man.setVisible(true);
	}

}
