/*
 * Captures the current time once, at construction, and formats that same instant as a date
 * (yyyyMMdd), a time (HHmmss) or both, in the default time zone; repeated calls on one instance
 * therefore give matching strings.
 */
package com.jallaria.mobile.mas;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MasTime {

  long time = 0;
  
  public MasTime(){
    time = System.currentTimeMillis();
  }

  public String getDateString(){
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    Date d = new Date(time);
    String s = format.format(d);
    return s;
  }

  public String getTimeString(){
    SimpleDateFormat format = new SimpleDateFormat("HHmmss");
    Date d = new Date(time);
    String s = format.format(d);
    return s;
  }

  public String getDatetime(){
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    Date d = new Date(time);
    String s = format.format(d);
    return s;
  }

}
