/*
 * Wraps a BufferedImage taken from a blank canvas, an image file or an input stream, and serves it
 * as JPEG or PNG bytes. Each constructor records its source type, takes the next value of a
 * class-wide serial counter and stamps a creation time. getBufferedImage rebuilds missing pixels
 * for blank and file sources; JPEG output is cropped to the width and height fields, while PNG
 * keeps the whole image.
 */
package org.cydalor.mobile;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public class MobileImage {
  public static boolean debug = false;
  public static final int SRC_TYPE_EMPTY = 1;
  public static final int SRC_TYPE_FILE = 2;
  public static final int SRC_TYPE_INPUTSTREAM = 3;
  /**
   * Zero until a constructor sets one of the SRC_TYPE constants; getBufferedImage uses it to pick
   * a reload path.
   */
  private int srcType = 0;

  private static long masterSerialId = 0;
  int width = 176, height = 150;
  private int originalWidth = 0, originalHeight = 0;
  BufferedImage bufferedImage = null;

  private long serialId = 0;
  private File imageFile = null;
  private boolean isAutoResize = true;
  private long creationTime = 0;
  protected URL locationURL = null;

  public MobileImage() {
    srcType = SRC_TYPE_EMPTY;
    // Post-increment, so the first image created in the JVM gets serial 0, the next 1, and so on.
    serialId = masterSerialId++;
    creationTime = System.currentTimeMillis();
    loadFromEmpty();
  }

  public MobileImage(String filepath) throws IOException {
    this(new File(filepath));
  }
  public MobileImage(File f) throws IOException {
    srcType = SRC_TYPE_FILE;
    serialId = masterSerialId++;
    imageFile = f;
    creationTime = System.currentTimeMillis();
    locationURL = imageFile.toURL();
    loadFromFile();
    if (debug) System.out.println("MobileImage: file="+f);
  }
  public MobileImage(InputStream ins) throws IOException {
    srcType = SRC_TYPE_INPUTSTREAM;
    serialId = masterSerialId++;
    imageFile = imageFile;
    // The stream is consumed here, and imageFile and locationURL stay null.
    bufferedImage = ImageIO.read(ins);
    originalWidth = bufferedImage.getWidth();
    originalHeight = bufferedImage.getHeight();
    if (debug) System.out.println("MobileImage: x="+originalWidth+", y="+originalHeight+" file="+imageFile);
    creationTime = System.currentTimeMillis();
  }
  
  private void loadFromFile() throws IOException {
    if (debug) System.out.println("MobileImage: loadFromFile: "+imageFile);
    bufferedImage = ImageIO.read(imageFile);
    originalWidth = bufferedImage.getWidth();
    originalHeight = bufferedImage.getHeight();
  }

  private void loadFromEmpty() {
    // An ARGB image starts fully transparent, so a blank image is a clear 176 by 150 canvas until
    // drawn on through getGraphics2D.
    bufferedImage = new BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
    originalWidth = bufferedImage.getWidth();
    originalHeight = bufferedImage.getHeight();
  }

  /**
   * Replaces the pixels and location but leaves originalWidth and originalHeight from the earlier
   * load.
   */
  protected void createBufferedImage(URL u, InputStream ins) throws IOException {
    this.locationURL = u;
    bufferedImage = ImageIO.read(ins);
  }
  public String getLocationUrlString() {
    if (locationURL == null) return "";
    return locationURL.toString();
  }

  public int getOriginalWidth() { return originalWidth; }
  public int getOriginalHeight() { return originalHeight; }
  public long getCreationTime() { return creationTime; }
  public void setAutoResize(boolean isAutoResize) { this.isAutoResize = isAutoResize; }
  public boolean isAutoResize() { return isAutoResize; }
  public File getImageFile() { return imageFile; }
  public long getSerialId() { return serialId; }
  public String getSerialIdString() { return String.valueOf(serialId); }
  public Graphics2D getGraphics2D() throws IOException {
    return (Graphics2D)getBufferedImage().getGraphics();
  }

  public BufferedImage getBufferedImage() throws IOException { 
    // Only blank and file sources can rebuild a null image; for a stream source the field is
    // returned as it is.
    if (bufferedImage == null) { 
      if (srcType == SRC_TYPE_EMPTY) {
        loadFromEmpty();
      } else if (srcType == SRC_TYPE_FILE) {
        loadFromFile();
      }
    }
    return bufferedImage;
  }

  public byte[] getJpegBytes() throws IOException {
    int w = width;
    int h = height;
    // Crops to the top-left corner, clamped per axis: 300 by 200 yields 176 by 150, 100 by 80
    // stays 100 by 80, and 300 by 100 gives 176 by 100.
    if (width > getBufferedImage().getWidth()) 
      w = getBufferedImage().getWidth();
    if (height > getBufferedImage().getHeight())
      h = getBufferedImage().getHeight();
    // Copying into TYPE_INT_RGB drops any alpha channel before JPEG encoding, and a false result
    // from ImageIO.write becomes an IOException.
    BufferedImage subImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = subImage.createGraphics();
    g.drawImage(getBufferedImage().getSubimage(0,0,w,h), 0, 0, null);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (!ImageIO.write(subImage, "jpg", out))
      throw new IOException("No JPEG writer available");
    out.flush(); out.close();
    return out.toByteArray();
  }

  public void saveAsJpegFile(File f) throws IOException {
    byte[] data = getJpegBytes();
    FileOutputStream out = new FileOutputStream(f);
    out.write(data);
    out.close();
  }

  public byte[] getPngBytes() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG keeps the full, uncropped image, including alpha.
    ImageIO.write(getBufferedImage(), "png", out);
    out.flush(); out.close();
    return out.toByteArray();
  }
}
