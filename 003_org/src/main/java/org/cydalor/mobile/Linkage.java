/*
 * Contract for a named item that may link to one MobilePage.
 */
package org.cydalor.mobile;

public interface Linkage {
  public String getName();
  public boolean hasLinkedPage();
  public MobilePage getLinkedMobilePage();
  public void setLinkedMobilePage(MobilePage page);
}
