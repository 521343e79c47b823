/*
 * A Title whose text comes from a CompositeString; the superclass receives null.
 */
package org.cydalor.mobile;

import java.io.Serializable;
import java.util.Properties;

public class ParameterTitle extends Title implements Serializable {
  static final long serialVersionUID = -2373721239370979356L;
  CompositeString cs = null;
  
  public ParameterTitle(CompositeString cs) { 
    super(null); 
    this.cs = cs;
  }
  public CompositeString getCompositeString() {
    return cs;
  }
  public void setParameters(Properties p) {
    super.setParameters(p);
    // Properties go to both the Title and the composite string; toString returns null, not an
    // empty string, when no composite is set.
    if (cs != null) cs.setProperties(p);
  }

  public String toString() {
    if (cs==null) return null;
    return cs.toString();
  }
}
