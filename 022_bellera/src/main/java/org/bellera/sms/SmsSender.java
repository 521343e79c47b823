/*
 * Declares sending a message by its parts or as an SMS object, sending a URL message with a
 * telecom name, and reading the connection settings.
 */
package org.bellera.sms;

public interface SmsSender
{
  public void sendSms(String from, String to, String msg) throws SMSException;
  public void sendSms(SMS sms)throws SMSException;
  public void sendUrlSms(String from, String to, String msg, String telString, String url) throws UnknownTelecomException, SMSException;
  public String getAspId();
  public String getAspPassword();
  public String getHost();
  public int getPort();
}
