/*
 * Event object for a menu selection, holding the menu name, the caller's phone number, the MasPage
 * the menu belongs to and the parameters that came with it; the page is also the event source.
 */
package com.jallaria.mobile.mas;

import java.util.EventObject;
import java.util.Properties;

public class MenuEvent extends EventObject{
  static final long serialVersionUID = 7236346344781276312L;
  String menuName = null;
  String phoneNumber = null;
  MasPage menuPage = null;
  Properties params = null;
  /**
   * Package-private, so only classes in this package create events; menuPage must not be null,
   * because EventObject rejects a null source.
   */
  MenuEvent(String menuName, String phoneNumber, MasPage menuPage, Properties params){
    super(menuPage);
    this.menuName = menuName;
    this.phoneNumber = phoneNumber;
    this.menuPage = menuPage;
    this.params = params;
  }
  public String getMenuName(){
    return menuName;
  }
  public String getPhoneNumber(){
    return phoneNumber;
  }
  public MasPage getMenuPage(){
    return menuPage;
  }
  public Properties getParameterProperties(){
    return params;
  }
}
