/*
 * Hosts a MemoryMonitorPanel that fills a dialog and ties the panel's watchdog to the window, so
 * closing the window stops it. The panel is created during construction, so setMemoryDataFactory
 * can be called on a new window right away.
 */
package com.jallaria.uspace.managergui;

import com.jallaria.systemmonitor.MemoryDataFactory;
import com.jallaria.systemmonitor.MemoryMonitorPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class MemoryMonitorWindow extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private MemoryMonitorPanel memoryMonitorPanel = null;

	public MemoryMonitorWindow(Frame owner) {
		super(owner);
		initialize();
		// stop the panel's watchdog when the window is closed
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// windowClosing fires on a user close request, not on dispose(), so a window
				// disposed in code leaves the watchdog running.
				memoryMonitorPanel.stopWatchdog();
			}
		});

	}

	public void setMemoryDataFactory(MemoryDataFactory factory) {
		memoryMonitorPanel.setMemoryDataFactory(factory);

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(724, 342);
		this.setContentPane(getJContentPane());

	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMemoryMonitorPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes memoryMonitorPanel
	 * 
	 * @return com.jallaria.systemmonitor.MemoryMonitorPanel
	 */
	public MemoryMonitorPanel getMemoryMonitorPanel() {
		// The panel is created lazily, but initialize reaches this getter first, so callers get
		// the same instance that the dialog shows.
		if (memoryMonitorPanel == null) {
			memoryMonitorPanel = new MemoryMonitorPanel();
		}
		return memoryMonitorPanel;
	}

}
