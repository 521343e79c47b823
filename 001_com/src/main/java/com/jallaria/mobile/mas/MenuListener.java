/*
 * Callback that receives a MenuEvent for each menu selection; implementations must be
 * Serializable.
 */
package com.jallaria.mobile.mas;

import java.io.Serializable;

public interface MenuListener extends Serializable{
  public static final long serialVersionUID = 1853476028441431307L;
  public abstract void menuSelected(MenuEvent me);
}
