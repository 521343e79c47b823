/*
 * An ordered list of parameter names that a page passes on to the next page. The names can be
 * turned into a URL query string whose values are URL-encoded in the KSC5601 charset. They can
 * also be used to pick the matching entries out of a Properties, which MobileList uses to attach
 * per-row values to its links.
 */
package com.jallaria.mobile.mas;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

public class NextParameters {

  public static boolean debug = false;

  private String charset ="KSC5601";
  Vector v = new Vector();

  /**
   * The single name is stored as given, even if it is null; getPureParameters skips null names.
   */
  public NextParameters(String paramName){
    v.add(paramName);
  }

  public NextParameters(String [] paramNames){
    if (paramNames != null){
      int size = paramNames.length;
      for(int i = 0; i < size; i++){
        v.add(paramNames[i]);
      }
    }
  }

  /**
   * Each element is stored through toString, so non-string elements are kept as their string form,
   * and a null element throws.
   */
  public NextParameters(Vector paramNames){
    int size = paramNames.size();
    for(int i = 0; i < size; i++){
      v.add(paramNames.elementAt(i).toString());
    }
  }

  public int getParameterSize(){
    return v.size();
  }

  public boolean hasParameterNames(){
    int size = v.size();
    if (size > 0){
      return true;
    }
    else{
      return false;
    }
  }

  public String [] getParameterNames(){
    int size = v.size();
    String [] names = new String[size];
    for (int i =0; i < size; i++ ){
      names[i] = (String)v.elementAt(i);
    }
    return names;
  }

  /**
   * Missing keys are encoded as empty values; for example, names [a,b] with p {a=x y} give
   * "a=x+y&b=".
   */
  public String getUrlParametersString(Properties p) throws UnsupportedEncodingException{
    int size = v.size();
    if (size == 0){
      return "";
    }
    String s = "";
    for (int i = 0; i < size; i++){
      String key = (String)v.elementAt(i);
      String value = p.getProperty(key, "");
      s += key+"="+URLEncoder.encode(value, charset);
      if (i < size-1){
        s+="&";
      }
    }
    return s;
  }

  /**
   * Names missing from pairs are left out rather than added as empty values, unlike in
   * getUrlParametersString.
   */
  public Properties getPureParameters(Properties pairs){
    Properties p = new Properties();
    int size = v.size();
    for(int i = 0; i < size; i++){
      String key = (String)v.elementAt(i);
      if (key != null){
        String value = pairs.getProperty(key);
        if (value != null){
          p.put(key, value);
        }
      }
    }
    if (debug){
      System.out.println("NextParameters: getPureParameters: pairs="+pairs+": return:"+p);
    }
    return p;
  }
}
