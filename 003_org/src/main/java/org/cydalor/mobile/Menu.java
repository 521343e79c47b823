/*
 * A named menu entry that implements Linkage by holding at most one target MobilePage, and builds
 * a URL query fragment from its name.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Properties;

public class Menu implements Serializable, Linkage {
  static final long serialVersionUID = 4125719759113373754L;
  String name = null;
  MobilePage linkedPage = null;
  protected Properties p = null;

  public Menu(String name) { this.name = name; }
  public void setParameters(Properties p) { this.p = p; }
  public Properties getParameters() { return this.p; }

  public Menu(String name, MobilePage linkedPage) { 
    this.name = name; 
    this.linkedPage = linkedPage;
  }

  public void setLinkedMobilePage(MobilePage linkedPage) {
    // Logs the link and calls getTitle on the page, so the page passed in must be non-null.
    System.out.println("Menu "+name+" -> "+linkedPage.getTitle());
    this.linkedPage = linkedPage;
  }
  public MobilePage getLinkedMobilePage() {
    return linkedPage;
  }

  public MobilePage getLinkedPage() {
    if (linkedPage == null) return null;
    if (linkedPage instanceof MobilePage) {
      return linkedPage;
    }
    System.out.println("linkedpage is not MenuPage : "+linkedPage.getClass().getName());
    return null;
  }

  public boolean hasLinkedPage() {
    if (linkedPage != null) return true;
    return false;
  }
  public void removeLinkedPage() { linkedPage = null; }
  public void setName(String name) { this.name = name; }
  public String getName() { return name; }
  public String getAnchor() { 
    // Uses the single-argument URLEncoder.encode, which encodes with the platform default charset;
    // for example the name "a b" gives "name=a+b".
    String s = "name="+URLEncoder.encode(name); 
    return s;
  }
}
