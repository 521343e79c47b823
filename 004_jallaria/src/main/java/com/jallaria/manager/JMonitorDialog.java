package com.jallaria.manager;

import com.jallaria.uservlet.server.Server;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * shows the response graph of a path; closing it takes the path's refiner off the server.
 */
public class JMonitorDialog extends JDialog {

	public JMonitorDialog(String title, final String id, final Server server, JPanel graph) {
		setTitle(title + " : " + id);
		getContentPane().add(graph, BorderLayout.CENTER);
		setSize(graph.getWidth() > 0 ? graph.getWidth() : 640, graph.getHeight() > 0 ? graph.getHeight() : 480);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				server.removePathResponseMonitorRefiner(id);
			}
		});
	}
}
