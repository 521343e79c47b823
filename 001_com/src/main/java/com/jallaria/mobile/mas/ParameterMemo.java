/*
 * A Memo whose text comes from a MasCompositeString. setParameters passes the values on to the
 * composite string, and toString returns the composite string filled in with them. The design
 * string is the unfilled original, and appended text goes into the composite string.
 */
package com.jallaria.mobile.mas;

import java.io.Serializable;
import java.util.Properties;

import org.cydalor.mobile.Memo;

public class ParameterMemo
    extends Memo implements Serializable{
  MasCompositeString cs = null;
  public ParameterMemo(MasCompositeString compositeString) {
    super("param");
    cs = compositeString;
  }
  public MasCompositeString getCompositeString(){
    return cs;
  }
  /**
   * Parameters go to the superclass first, then to the composite string; with a null composite
   * string only the superclass receives them.
   */
  public void setParameters(Properties p){
    super.setParameters(p);
    if (cs != null){
      cs.setProperties(p);
    }
  }
  public String getDesignString(){
    if (cs != null){
      return cs.getOriginalString();
    }
    else{
      return "param memo";
    }
  }
  /**
   * With no composite string this returns null, not an empty string.
   */
  public String toString(){
    if (cs == null){
      return null;
    }
    else{
      return cs.toString();
    }
  }

  public void append(String s){
    cs.appendString(s);
  }

  public void append(Memo memo){
    cs.appendString(memo.toString());
  }
}
