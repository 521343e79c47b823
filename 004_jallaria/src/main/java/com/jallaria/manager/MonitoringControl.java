/*
 * Lays out a null-layout monitoring page: a memory button plus three controls at fixed bounds. The
 * Server given to the constructor is passed on to two of them: to the path-response control
 * through setServer, and to the phone-number control through its constructor.
 * ConnectionPoolControl receives no server. A click on the button opens a new dialog around a new
 * MemoryMonitorPanel each time.
 */
package com.jallaria.manager;

import com.jallaria.systemmonitor.MemoryMonitorPanel;
import com.jallaria.uservlet.server.Server;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MonitoringControl extends JPanel implements ActionListener {

	PathResponseMonitoringControl pathResponseMonitoringControl = null;
	private JButton memoryButton = null;
	private Server server = null;
	private ConnectionPoolControl connectionPoolControl = null;
	private PhoneNumberMonitoringControl phoneNumberMonitoringControl = null;


	
	public MonitoringControl(Server server) {
		super();
		// The server must be set before initialize, because the getters called there pass it to
		// the child controls.
		this.server = server;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setLayout(null);
		this.setSize(752, 510);
		this.setName("mainPage");
		this.add(getMemoryButton(), null);
		this.add(getPathResponseMonitoringControl(), null);
		this.add(getConnectionPoolControl(), null);
		this.add(getPhoneNumberMonitoringControl(), null);
	}

	/**
	 * Registered only on memoryButton, so the event is not inspected; repeated clicks open
	 * separate dialogs.
	 */
	public void actionPerformed(ActionEvent event) {
		MemoryMonitorPanel graph = new MemoryMonitorPanel();
		JDialog d = new JThreadDialog("Memory Monitoring",graph);
		d.setVisible(true);
	}
	
	/**
	 * This method initializes memoryButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getMemoryButton() {
		if (memoryButton == null) {
			memoryButton = new JButton();
			memoryButton.addActionListener(this);
			memoryButton.setBounds(568, 25, 156, 39);
			// The label is a fixed Korean string.
			memoryButton.setText("메모리 모니터링");
		}
		return memoryButton;
	}

	/**
	 * This method initializes pathResponseMonitoringControl	
	 * 	
	 * @return com.jallaria.manager.PathResponseMonitoringControl	
	 */
	private PathResponseMonitoringControl getPathResponseMonitoringControl() {
		if (pathResponseMonitoringControl == null) {
			pathResponseMonitoringControl = new PathResponseMonitoringControl();
			// The server is handed over through a setter, after construction.
			pathResponseMonitoringControl.setServer(server);
			pathResponseMonitoringControl.setBounds(18, 18, 511, 111);
		}
		return pathResponseMonitoringControl;
	}

	/**
	 * This method initializes connectionPoolControl	
	 * 	
	 * @return com.jallaria.manager.ConnectionPoolControl	
	 */
	private ConnectionPoolControl getConnectionPoolControl() {
		if (connectionPoolControl == null) {
			connectionPoolControl = new ConnectionPoolControl();
			connectionPoolControl.setBounds(21, 150, 510, 198);
		}
		return connectionPoolControl;
	}

	/**
	 * This method initializes phoneNumberMonitoringControl	
	 * 	
	 * @return com.jallaria.manager.PhoneNumberMonitoringControl	
	 */
	private PhoneNumberMonitoringControl getPhoneNumberMonitoringControl() {
		if (phoneNumberMonitoringControl == null) {
			// Unlike the path-response control, this one receives the server in its constructor.
			phoneNumberMonitoringControl = new PhoneNumberMonitoringControl(this.server);
			phoneNumberMonitoringControl.setBounds(new Rectangle(27, 364, 507, 113));
		}
		return phoneNumberMonitoringControl;
	}

}
