/*
 * Swing panel that loads test.jpg from the working directory when it is built, draws a red
 * character at (20,20) on it and saves the result as a.jpg. Each paint draws that image at the
 * panel's top-left corner.
 */
package com.jallaria.mobile.mas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

import org.cydalor.mobile.MobileImage;

public class MobileImagePanel extends JPanel {

  MobileImage mimage = null;

  public MobileImagePanel() throws Exception {
    mimage = new MobileImage(new File("test.jpg"));
    Graphics g = mimage.getGraphics2D();
    g.setColor(Color.RED);
    g.drawString("가",20,20);
    mimage.saveAsJpegFile(new File("a.jpg"));
  }

  /**
   * If getting the image fails, the exception is printed and nothing is drawn for that call.
   */
  public void paint(Graphics g) {
    BufferedImage bi = null;
    try{
      bi = mimage.getBufferedImage();
      g.drawImage(bi, 0,0, this);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

}
