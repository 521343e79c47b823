/*
 * Extends SMS with a URL and a carrier code that must be one of the three constants, checked while
 * each object is built.
 */
package org.bellera.sms;

public class UrlSMS extends SMS
{
  public static final int SKT = 4;
  public static final int KTF = 5;
  public static final int LGT = 6;

  String url = null;
  /**
   * Starts as KTF, but each constructor either sets a valid code or throws.
   */
  int telecom = KTF;

  public UrlSMS(String from, String to, String msg, String telecomString, String url) throws UnknownTelecomException
  {
    super(from, to, msg);
    this.url = url;
    // Matching is by prefix after upper-casing, so "ktf-mobile" selects KTF; a null telecomString
    // throws NullPointerException.
    String tele = telecomString.toUpperCase();
    if(tele.startsWith("KTF"))
      telecom = KTF;
    else if(tele.startsWith("SKT"))
      telecom = SKT;
    else if(tele.startsWith("LGT"))
      telecom = LGT;
    else
      throw new UnknownTelecomException("unknown telecom code : "+telecomString);
  
  }

  public UrlSMS(String from, String to, String msg, int telecom, String url) throws UnknownTelecomException
  {
    super(from, to, msg);
    this.url = url;
    // The field is assigned before the check, but the exception aborts construction, so no object
    // with a bad code is returned.
    this.telecom = telecom;
    if( !( telecom == SKT || telecom == KTF || telecom == LGT  ) )
      throw new UnknownTelecomException("unknown telecom code : "+telecom);
  }

  public int getTelecom()
  {
    return telecom;
  }

  /**
   * Maps the code back to its name; "Unknown" covers a code outside the three constants.
   */
  public String getTelecomString()
  {
    if(telecom == SKT)
      return "SKT";
    else if(telecom == KTF)
      return "KTF";
    else if(telecom == LGT)
      return "LGT";
    else 
      return "Unknown";
  }

  public String getUrlString()
  {
    return url;
  }
	
  /**
   * Appends the telecom name and URL to the parent's text, giving the parent text followed by " :
   * SKT " and the URL.
   */
  public String toString()
  {
    String s = super.toString();
    return s+" : "+getTelecomString() + " " +getUrlString();
  }


}
