/*
 * Panel with a text field and a monitor button that starts real-time response monitoring for one
 * path. On a click it checks the input, creates a PathResponseMonitorRefiner holding 20 entries,
 * and registers it with the Server under that path. It then opens a JMonitorDialog showing a
 * PathResponseMonitorPanel fed by the same refiner. The Server must be set, through the
 * constructor or setServer, before the button is pressed.
 */
package com.jallaria.manager;

import com.jallaria.uservlet.server.Server;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PathResponseMonitoringControl extends JPanel implements ActionListener {

	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JButton monitorButton = null;

	private Server server = null;

	/**
	 * Valid only after initialize() has created the label, which both constructors do.
	 */
	public void setLabelText(String labelText) {
		this.jLabel.setText(labelText);
	}

	public PathResponseMonitoringControl(Server server) {
		super();
		this.server = server;
		initialize();
	}

	public PathResponseMonitoringControl() {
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
		// With a null layout, every child is placed by the setBounds calls below.
		this.setLayout(null);
		this.setSize(510, 111);
		this.setBorder(BorderFactory.createTitledBorder(null, "Pathinfo response monitor", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null,
				null));
		jLabel.setBounds(10, 26, 66, 27);
		jLabel.setText("Pathinfo");
		this.add(jLabel, null);
		this.add(getJTextField(), null);
		this.add(getMonitorButton(), null);

	}

	public void actionPerformed(ActionEvent event) {
		String pathinfo = jTextField.getText();

		// Blank or whitespace-only input is refused. Otherwise the untrimmed text is used, so "
		// /a" fails the next check.
		if (pathinfo == null || pathinfo.trim().equals("")) {
			JOptionPane.showMessageDialog(this, "input pathinfo");
			return;
		}

		if (! pathinfo.startsWith("/")) {
			JOptionPane.showMessageDialog(this, "pathinfo must start with /");
			return;
		}

		// Each valid click builds a new refiner, graph and dialog.
		PathResponseMonitorRefiner refiner = new PathResponseMonitorRefiner(pathinfo, 20);
		server.addPathResponseMonitorRefiner(pathinfo, refiner);
		JPanel graph = new PathResponseMonitorPanel("path: " + pathinfo, refiner);
		graph.setSize(new Dimension(600, 550));
		JMonitorDialog d = new JMonitorDialog("pathinfo realtime monitoring", pathinfo, server, graph); // JMonitorDialog(String title, String id, Server server, JPanel graph)

		d.setVisible(true);
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		// Created once, on the first call. initialize() makes that call, so jTextField is set
		// before actionPerformed can read it.
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setBounds(84, 25, 402, 30);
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
