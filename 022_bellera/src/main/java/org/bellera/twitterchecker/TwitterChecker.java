/*
 * Declares an authorization step, opening a URL and supplying a PIN, and mention counts overall,
 * since a date or time, or for today.
 */
package org.bellera.twitterchecker;

import java.util.Date;

public interface TwitterChecker 
{
  public void openAuthorizationURL() throws Exception;
  public void setAuthPIN(String pin);
  public int getMentionCount() throws Exception;
  public int getMentionCount(Date date) throws Exception;
  public int getMentionCount(long timeFrom) throws Exception;
  public int getMentionCountToday() throws Exception;
}
