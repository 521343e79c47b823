package com.jallaria.manager;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * a dialog showing a graph panel; a graph that is Runnable runs in its own thread while the dialog is open.
 */
public class JThreadDialog extends JDialog {

	private Thread thread = null;

	public JThreadDialog(String title, final JPanel graph) {
		setTitle(title);
		getContentPane().add(graph, BorderLayout.CENTER);
		setSize(640, 360);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (graph instanceof Runnable) {
					thread = new Thread((Runnable) graph);
					thread.setDaemon(true);
					thread.start();
				}
			}

			public void windowClosed(WindowEvent e) {
				if (thread != null) thread.interrupt();
			}
		});
	}
}
