/*
 * Keeps per-session values in a Hashtable keyed by name, with an id and creation time fixed at
 * construction; getValue/getAttribute and putValue/setAttribute are aliases over the same table.
 */
package org.cydalor.mobile;

import java.util.Enumeration;
import java.util.Hashtable;

public class MasHttpSessionImpl implements MasHttpSession {
  String sid = null;
  long creationTime = 0;
  Hashtable values = new Hashtable();

  MasHttpSessionImpl(String sid, long creationTime) {
    this.sid = sid;
    this.creationTime = creationTime;
  }

  public String getId() { return sid; }
  public long getCreationTime() { return creationTime; }
  public Enumeration getAttributeNames() { return values.keys(); }
  public Object getValue(String name) { return values.get(name); }
  public Object getAttribute(String name) { return getValue(name); }
  public void putValue(String name, Object value) { setAttribute(name,value); }
  public void setAttribute(String name, Object value) {
    // Hashtable rejects null values, so a null value removes the name instead; a later get then
    // returns null.
    if(value == null) {
      values.remove(name);
      return;
    }
    values.put(name,value);
  }
}
