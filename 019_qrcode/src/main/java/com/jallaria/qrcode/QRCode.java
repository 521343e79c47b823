/*
 * Encodes a message into a ZXing BitMatrix and draws it with AWT. compile() must run before
 * getPreferWidth, getPreferHeight or paint, since until then the matrix is null. Each matrix cell
 * is drawn as a square of moduleSize pixels.
 */
package com.jallaria.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

/**
 * A QR code of a message: compile() encodes it (with ZXing), paint() draws its modules.
 */
public class QRCode {

	/**
	 * These values index ErrorCorrectionLevel.values(), whose order is L, M, Q, H. Any other
	 * number makes compile throw ArrayIndexOutOfBoundsException.
	 */
	public static final int CORRECTION_LEVEL_L = 0;
	public static final int CORRECTION_LEVEL_M = 1;
	public static final int CORRECTION_LEVEL_Q = 2;
	public static final int CORRECTION_LEVEL_H = 3;

	private String message = null;
	private int correctionLevel = CORRECTION_LEVEL_M;
	/**
	 * Pixel edge of one drawn cell.
	 */
	private int moduleSize = 4;
	private com.google.zxing.common.BitMatrix matrix = null;

	public QRCode(String message) {
		this.message = message;
	}

	public QRCode(String message, int correctionLevel) {
		this.message = message;
		this.correctionLevel = correctionLevel;
	}

	public void compile() {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[correctionLevel]);
		try {
			// Asking for 0 by 0 lets the writer return its smallest matrix, with one cell per
			// module.
			matrix = new QRCodeWriter().encode(message, BarcodeFormat.QR_CODE, 0, 0, hints);
		} catch (WriterException e) {
			// Turns the checked WriterException into an unchecked one.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A 25-cell-wide matrix gives 25 * 4 = 100 pixels.
	 */
	public int getPreferWidth() {
		return matrix.getWidth() * moduleSize;
	}

	public int getPreferHeight() {
		return matrix.getHeight() * moduleSize;
	}

	/**
	 * Clears the whole preferred area to white first, then fills a black square at (x *
	 * moduleSize, y * moduleSize) for each set cell.
	 */
	public void paint(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getPreferWidth(), getPreferHeight());
		g.setColor(Color.BLACK);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					g.fillRect(x * moduleSize, y * moduleSize, moduleSize, moduleSize);
				}
			}
		}
	}
}
