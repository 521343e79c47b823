/*
 * Scrolling list that receives PhoneActionEvents as a PhoneActionListener and shows the newest
 * first on a light green background. The list model is created with the field, before the
 * constructor runs initialize(), so getJList can bind to it.
 */
package com.jallaria.manager;

import com.jallaria.uservletgate.server.PhoneActionEvent;
import com.jallaria.uservletgate.server.PhoneActionListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PhoneNumberTrackingPanel extends JPanel implements PhoneActionListener {

	private JScrollPane jScrollPane = null;
	private JList jList = null;

	private String phoneNumber = null;

	private DefaultListModel model = new DefaultListModel();

	public PhoneNumberTrackingPanel() {
		super();
		initialize();
	}

	public PhoneNumberTrackingPanel(String phoneNumber) {
		super();

		this.phoneNumber = phoneNumber;
		initialize();
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Removes the oldest entries from the end until 30 remain, then inserts the new event at index
	 * 0, so the list settles at 31 entries: 31 drops to 30, and the add makes 31 again.
	 */
	public void phoneActionPerformed(PhoneActionEvent event) {
		int size = model.size();
		if (size > 30) {
			int count = size - 30;
			for (int i = 0; i < count; i++) {
				model.remove(model.size() - 1);
			}
		}

		model.add(0, event);
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(652, 374);
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	private JList getJList() {
		if (jList == null) {
			jList = new JList(model);
			jList.setBackground(new Color(233, 251, 146));
		}

		return jList;
	}
}
