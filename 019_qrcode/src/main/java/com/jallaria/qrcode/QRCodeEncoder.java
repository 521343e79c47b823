/*
 * Renders a QRCode into an image on a stream. encode builds an instance whose constructor does all
 * the work; the instance is then discarded.
 */
package com.jallaria.qrcode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class QRCodeEncoder 
{
	public static void encode(QRCode qrCode, String formatName, OutputStream os) throws IOException
	{
		new QRCodeEncoder(qrCode, formatName, os);
	}
	
	QRCode qrCode;
	OutputStream outputStream;
	boolean result;
	String formatName;
	
    private QRCodeEncoder(QRCode qrCode, String formatName, OutputStream os) throws IOException
    {  

    	this.formatName = formatName;
    	this.outputStream = os;
    	this.qrCode = qrCode;
    	writeImage();
    }

    private void writeImage() throws IOException
    {
		// compile is called before the preferred size is read. paint then draws onto an RGB image
		// of that size, which ImageIO writes with the format name upper-cased.
		qrCode.compile();

		BufferedImage image = new BufferedImage(qrCode.getPreferWidth(), qrCode.getPreferHeight(),BufferedImage.TYPE_INT_RGB); 
		Graphics imgGraphics  = image.createGraphics();

		// and now let the qr code paint itself!
		qrCode.paint(imgGraphics);
		
		ImageIO.write(image, this.formatName.toUpperCase(), outputStream);

	}
}
