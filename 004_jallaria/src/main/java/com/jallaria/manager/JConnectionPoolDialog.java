/*
 * Opens a ConnectionPoolMonitorPanel bound to the given pool. When the dialog is disposed, the
 * panel is removed from the pool's listeners so the closed window stops receiving pool events.
 */
package com.jallaria.manager;

import com.jallaria.jdbc.DBConnectionPool;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * shows the response times and checked-out count of a connection pool while open.
 */
public class JConnectionPoolDialog extends JDialog {

	public JConnectionPoolDialog(String title, final DBConnectionPool pool) {
		setTitle(title + " : " + pool);
		final ConnectionPoolMonitorPanel graph = new ConnectionPoolMonitorPanel(title);
		graph.setDBConnectionPool(pool);
		getContentPane().add(graph, BorderLayout.CENTER);
		setSize(680, 340);
		// DISPOSE_ON_CLOSE makes windowClosed fire, and windowClosed is where the listener is
		// removed.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				pool.removeConnectionPoolListener(graph);
			}
		});
	}
}
