/*
 * Declares a Swing panel that shows added strings over an optional background image taken from
 * bytes or a file, with settable font colour, size and name, and a full-screen window.
 */
package org.bellera.ttscanvas;

import java.awt.Color;
import java.io.File;

import javax.swing.JPanel;

public interface TtsCanvas
{
  public void setBackgroundImage(byte[] imageBytes) throws Exception;
  public boolean hasBackgroundImage() throws Exception;
  public void addString(String s) throws Exception;
  public void setBackgroundImage(File imageFile) throws Exception;
  public void showFullScreenWindow() throws Exception;
  public JPanel getJPanel();
  public void setFontColor(Color c);
  public void setFontSize(int fontSize);
  public void setFontName(String fontName);
  public void setImagePanel(JPanel panel);
}
