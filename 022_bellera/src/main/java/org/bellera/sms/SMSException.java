/*
 * An IOException that can carry the SMS it concerns; the message-only constructor leaves that SMS
 * null, so getSMS can return null.
 */
package org.bellera.sms;

import java.io.IOException;

public class SMSException extends IOException
{
  SMS sms = null;


  public SMSException(SMS sms, String msg)
  {
    super(msg);
    this.sms = sms;
  }

  public SMSException(String msg)
  {
    super(msg);
  }

  public SMS getSMS()
  {
    return sms;
  }
}
