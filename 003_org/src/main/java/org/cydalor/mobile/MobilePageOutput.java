/*
 * Sink that writes MobilePage objects, then is flushed and closed.
 */
package org.cydalor.mobile;

import java.io.IOException;

public interface MobilePageOutput {
  public void print(MobilePage mobilePage) throws IOException;
  public void flush() throws IOException;
  public void close() throws IOException;
}
