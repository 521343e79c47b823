package com.jallaria.qrcode;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel showing the QR code of a message.
 */
public class QRCodePanel extends JPanel {

	private QRCode qrCode = null;

	public void setMessage(String message) {
		qrCode = new QRCode(message);
		qrCode.compile();
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (qrCode != null) {
			qrCode.paint(g);
		}
	}
}
