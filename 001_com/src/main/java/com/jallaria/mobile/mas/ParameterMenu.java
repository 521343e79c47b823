/*
 * A Menu whose label is a MasCompositeString: it is created with the template's original text, and
 * once setParameters has passed the values on, toString returns the template filled in with them.
 */
package com.jallaria.mobile.mas;

import java.io.Serializable;
import java.util.Properties;

import org.cydalor.mobile.Menu;

public final class ParameterMenu
    extends Menu implements Serializable{
  static final long serialVersionUID = -2406426662640097332L;
  MasCompositeString cs = null;
  public ParameterMenu(MasCompositeString compositeString) {
    // compositeString must not be null, because its original string is read to build the
    // superclass label.
    super(compositeString.getOriginalString());
    cs = compositeString;
  }

  public MasCompositeString getCompositeString(){
    return cs;
  }

  public void setParameters(Properties p){
    super.setParameters(p);
    if (cs != null){
      cs.setProperties(p);
    }
  }

  public String toString(){
    if (cs == null){
      return null;
    }
    else{
      return cs.toString();
    }
  }
}
