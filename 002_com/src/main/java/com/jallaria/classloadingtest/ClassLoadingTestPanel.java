/*
 * A Swing panel that loads a typed class name through an InterfaceClassLoader over
 * ./apps/cydalor/interfaces, with this panel's own loader as its parent. Pressing the button trims
 * the text, calls load and puts the returned message into the label.
 */
package com.jallaria.classloadingtest;

import com.jallaria.uspace.lookup.InterfaceClassLoader;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tries to load a class by name the way the uspace center loads uploaded
 * interfaces (./apps/cydalor/interfaces) and tells where it came from.
 */
public class ClassLoadingTestPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField classNameText = new JTextField(30);
	private JButton loadButton = new JButton("load class");
	private JLabel resultLabel = new JLabel(" ");

	public ClassLoadingTestPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(classNameText);
		add(loadButton);
		add(resultLabel);
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resultLabel.setText(load(classNameText.getText().trim()));
			}
		});
	}

	String load(String name) {
		try {
			// A new loader is built on every call, so no loader instance is shared between
			// presses.
			ClassLoader cl = new InterfaceClassLoader("./apps/cydalor/interfaces", getClass().getClassLoader());
			Class c = cl.loadClass(name);
			ClassLoader from = c.getClassLoader();
			// A null class loader means the class came from the bootstrap loader, which is
			// reported as bootstrap; otherwise the loader's class name is shown.
			return "loaded " + c.getName() + " by " + (from == null ? "bootstrap" : from.getClass().getName());
		} catch (Throwable t) {
			// Throwable is caught so that linkage errors, not only ClassNotFoundException, end up
			// as text in the label instead of escaping the event thread.
			return "not loaded: " + t;
		}
	}
}
