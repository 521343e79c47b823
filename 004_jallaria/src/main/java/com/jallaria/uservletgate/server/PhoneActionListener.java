/*
 * Callback for phone actions; each listener reports the number it serves.
 */
package com.jallaria.uservletgate.server;

public  interface PhoneActionListener{
	public  void phoneActionPerformed(PhoneActionEvent event);
	public  String  getPhoneNumber();
}
