package com.jallaria.cortex;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** a dialog showing what the eye (the camera or the depth sensor) sees */
public class VisualDialog extends JDialog {

	protected static final long serialVersionUID = 1L;
	private JLabel view = new JLabel();

	public VisualDialog(Frame owner, boolean modal) {
		super(owner, "Visual", modal);
		getContentPane().add(view);
		setSize(320, 240);
	}

	public void setImage(final Image image) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				view.setIcon(new ImageIcon(image));
			}
		});
	}
}
