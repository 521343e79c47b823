/*
 * Lists class-file download events, for both interface and agent files, newest first in a JList
 * backed by one DefaultListModel, with a clear button. startClassesMonitor uses the proxy set
 * through setManagerProxy to subscribe this dialog. The proxy must be set first, because any
 * exception, including one from a null proxy, is only printed.
 */
package com.jallaria.uspace.managergui;

import com.jallaria.uservlet.server.ClassesMonitorEvent;
import com.jallaria.uservlet.server.ClassesMonitorListener;
import com.jallaria.uspace.manager.ManagerProxy;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClassesMonitorDialog extends JDialog implements
		ClassesMonitorListener {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private DefaultListModel model = new DefaultListModel();
	private ManagerProxy proxy = null;
	private JButton jButton = null;

	void setManagerProxy(ManagerProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Each event goes to index 0, and the oldest entry is dropped first whenever more than 20 are
	 * held. The list therefore settles at 21: at size 21, index 20 is removed and the new event
	 * brings the count back to 21.
	 */
	@Override
	public void interfaceFileDownloaded(ClassesMonitorEvent event)
			throws Exception {
		int size = model.size();
		if (model.size() > 20) {
			model.remove(size - 1);
		}
		model.add(0, event);
	}

	/**
	 * Agent-file downloads share the same list and cap as interface-file downloads, so the two
	 * kinds appear mixed in order of arrival.
	 */
	@Override
	public void agentDlFileDownloaded(ClassesMonitorEvent event)
			throws Exception {
		int size = model.size();
		if (model.size() > 20) {
			model.remove(size - 1);
		}
		model.add(0, event);
	}

	public ClassesMonitorDialog(Frame owner) {
		super(owner);
		initialize();
	}

	public void startClassesMonitor() {
		try {
			proxy.startClassesMonitor(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(655, 443);
		this.setTitle("classes file monitor");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// With the null layout, the components keep the fixed bounds set in their getters and
			// do not follow when the dialog is resized.
			jContentPane.setLayout(null);
			jContentPane.add(getJScrollPane(), null);
			jContentPane.add(getJButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(16, 19, 614, 321));
			jScrollPane.setViewportView(getJList());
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
			jList = new JList(model);
		}
		return jList;
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(522, 358, 106, 29));
			jButton.setText("clear");
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					model.clear();
				}
			});
		}
		return jButton;
	}
}
