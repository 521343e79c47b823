/*
 * Prints a titled QR code through Java's printing API: the title goes in 40-point type, then the
 * stored panel paints itself onto the page below it.
 */
package com.jallaria.jhome.gui.qrcode;

import com.jallaria.qrcode.QRCodePanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class QRCodePrintable implements Printable {

    private String title = "";
    private QRCodePanel qrcode = null;

    public QRCodePrintable( String title, QRCodePanel qrcode ) {
        this.title = title;
        this.qrcode = qrcode;
    }

    public int print( Graphics g, PageFormat pageFormat, int pageIndex ) throws PrinterException {

        // Index 1 reports no page, so the job ends after page 0.
        if (pageIndex==1)
            return Printable.NO_SUCH_PAGE;

        Font f = g.getFont();
        Font font = new Font( f.getFontName(), f.getStyle(), 40 );
        g.setFont( font );
        g.drawString( title, 200, 150);
        // Shifting the origin places the panel's painting at (200, 300), below the title's
        // baseline at y 150.
        g.translate( 200, 300 );
        qrcode.paintComponent(g);
        return Printable.PAGE_EXISTS;
    }
}
