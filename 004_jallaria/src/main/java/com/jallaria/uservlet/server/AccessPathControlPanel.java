/*
 * Panel that keeps a user-edited list of denied paths and answers isDeniedPath from it, in the
 * same shape as the IP panel. initialize lays the widgets out at fixed bounds. Building the scroll
 * pane builds the JList and, with it, the DefaultListModel that every other member reads. Typing a
 * path and pressing add appends an AccessItem, and delete drops the selected row. isDeniedPath
 * tests the same model, so a change applies from the next check.
 */
package com.jallaria.uservlet.server;

import com.jallaria.uservletgate.server.AccessItem;
import com.jallaria.uservletgate.server.AccessPathController;

import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AccessPathControlPanel extends JPanel implements
		AccessPathController {

	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private JButton deleteButton = null;
	private JPanel jPanel = null;
	private JTextField pathInput = null;
	private JButton addButton = null;
	private JLabel jLabel = null;
	/**
	 * Holds the denied AccessItems; the JList displays it directly, so model changes show without
	 * repainting by hand.
	 */
	private DefaultListModel defaultListModel = null;
	private JLabel jLabel1 = null;

	/*
	 * implement AccessPathController
	 */
	public boolean isDeniedPath(String path) {
		boolean b = false;

		AccessItem accessItem = new AccessItem(path);
		// Builds a throwaway AccessItem only to compare against stored ones with equals; a path is
		// denied exactly when an equal item is in the list.
		b = defaultListModel.contains(accessItem);

		return b;

	}

	/**
	 * This is the default constructor
	 */
	public AccessPathControlPanel() {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.jLabel1 = new JLabel();
		this.jLabel1.setBounds(new Rectangle(17, 6, 292, 25));
		this.jLabel1.setText("Denied Access Path");
		this.setLayout(null);
		this.setSize(705, 460);
		// This call creates jScrollPane, jList and defaultListModel, so by the time the
		// constructor returns, the fields used by isDeniedPath and the delete listener are set.
		this.add(this.getJScrollPane(), null);
		this.add(this.getJButton(), null);
		this.add(this.getJPanel(), null);
		this.add(this.jLabel1, null);
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(19, 39, 534, 319));
			jScrollPane.setViewportView(this.getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJList() {
		if (jList == null) {

			jList = new JList(this.getDefaultListModel());
		}
		return jList;
	}

	/**
	 * This method initializes deleteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setBounds(new Rectangle(564, 39, 103, 36));
			deleteButton.setText("delete");

			deleteButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// -1 means nothing is selected, so the handler returns early. With a
					// selection, the visible row's index is also its index in the model, because
					// the JList shows the model unfiltered.
					int index = jList.getSelectedIndex();
					if (index < 0)
						return;
					defaultListModel.remove(index);
					System.out.println("actionPerformed()");
				}
			});

		}
		return deleteButton;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(10, 23, 48, 22));
			jLabel.setText("path");
			jPanel = new JPanel();
			jPanel.setLayout(null);
			// Bounds are relative to this panel, and its own children use coordinates inside it,
			// so the field at x 63 sits right of the 48-pixel label at x 10.
			jPanel.setBounds(new Rectangle(19, 375, 659, 63));
			jPanel
					.setBorder(javax.swing.BorderFactory
							.createTitledBorder(
									null,
									"Add Denied Access Item",
									javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
									javax.swing.border.TitledBorder.DEFAULT_POSITION,
									new java.awt.Font("Dialog",
											java.awt.Font.BOLD, 12),
									java.awt.Color.black));
			jPanel.add(this.getJTextField(), null);
			jPanel.add(this.getJButton2(), null);
			jPanel.add(jLabel, null);
		}
		return jPanel;
	}

	/**
	 * This method initializes pathInput
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		if (pathInput == null) {
			pathInput = new JTextField();
			pathInput.setBounds(new Rectangle(63, 20, 471, 28));
		}
		return pathInput;
	}

	/**
	 * This method initializes addButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton2() {
		if (addButton == null) {
			addButton = new JButton();
			addButton.setBounds(new Rectangle(551, 18, 90, 30));
			addButton.setText("add");
			addButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					String path = pathInput.getText();
					// Null or whitespace-only text is ignored. Otherwise the input field is
					// cleared and the untrimmed text becomes a new AccessItem appended to the end
					// of the list.
					if (path == null || path.trim().equals(""))
						return;
					pathInput.setText("");
					AccessItem accessItem = new AccessItem(path);
					System.out.println("addActionItem: " + accessItem);
					getDefaultListModel().addElement(accessItem);
				}
			});

		}
		return addButton;
	}

	/**
	 * This method initializes defaultListModel
	 * 
	 * @return javax.swing.DefaultListModel
	 */
	private DefaultListModel getDefaultListModel() {
		if (defaultListModel == null) {
			defaultListModel = new DefaultListModel();
		}
		return defaultListModel;
	}

}
