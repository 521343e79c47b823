/*
 * Holds a page's text as one growable string, built from a literal, a whole file decoded with a
 * given encoding, or appended pieces, plus optional request Properties.
 */
package org.cydalor.mobile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class Memo implements Serializable {
  public static boolean debug = false;
  static final long serialVersionUID = 119340971989884931L;
  public static String SEPARATOR = "\r\n";
  String s = null;
  Properties p = null;

  public Memo(String s) {
    this.s = s;
  }

  public Memo(File f) throws IOException {
    // Files opened without an encoding are decoded as KSC5601.
    this(f,"KSC5601");
  }

  public Memo(File f, String encoding) throws IOException {
    int size = (int)f.length();
    byte[] buf = new byte[size];
    FileInputStream in = new FileInputStream(f);
    in.read(buf);
    in.close();
    s = new String(buf,encoding);
  }

  public void setParameters(Properties p) { this.p = p; }
  Properties getParameters() { return p; }

  public String getDesignString() {
    return s;
  }

  public String toString() {
    if (s == null) return "";
    return s;
  }

  public void append(String s) {
    // A null start is replaced rather than concatenated, which keeps the text "null" out of the
    // result; for example null, then "ab", gives "ab".
    if (this.s == null) {
      if (debug) System.out.println("Memo: append: set="+s);
      this.s = s;
    } else {
      if (debug) System.out.println("Memo: append: append="+this.s+"+"+s);
      this.s += s;
    }
  }

  public void append(Memo m) {
    if (s == null) s = m.toString();
    else s += m.toString();
  }
}
