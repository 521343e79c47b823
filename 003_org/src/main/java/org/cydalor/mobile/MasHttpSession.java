package org.cydalor.mobile;

/**
 * hold values and deliver it to next request
 */
public interface MasHttpSession {
  public void setAttribute(String name, Object o);
  public Object getAttribute(String parmName);
  /**
   * In MasHttpSessionImpl this stores exactly as setAttribute does.
   */
  public void putValue(String parmName, Object value);
  public Object getValue(String parmName);
  public String getId();
}
