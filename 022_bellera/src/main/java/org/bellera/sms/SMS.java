/*
 * Holds one message's sender, recipient and text, which toString prints as "from -> to : msg".
 */
package org.bellera.sms;

public class SMS
{
  String from = null;
  String to = null;
  String msg = null;

  public SMS(String from, String to, String msg)
  {
    this.from = from;
    this.to = to;
    this.msg = msg;
  }

  public String toString()
  {
    return from + " -> " + to + " : " + msg;
  }
}
