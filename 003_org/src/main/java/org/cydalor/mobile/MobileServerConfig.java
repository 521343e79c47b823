/*
 * Node reload flag, reload interval in seconds, and maximum size per page.
 */
package org.cydalor.mobile;

/**
 * server configuration
 */
public interface MobileServerConfig {
  public boolean isReloadNode();
  public long getReloadNodeSec();
  public int getMaxSizePerPage();
}
