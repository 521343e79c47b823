package com.jallaria.jhome.gui.qrcode;

/**
 * A named phone link shown as a QR code.
 */
public class QRCodeInfo {

    private String name = null;
    private String text = null;

    public QRCodeInfo(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return name;
    }
}
