/*
 * Keeps one HTTP session's attributes and timing data in memory. Each session gets an id made of a
 * serial number, its creation time and 32 random hex digits from a shared SecureRandom; the
 * no-argument and ServerConfig constructors draw that serial from a static counter. Invalidation
 * only sets a flag that callers read through isInvalidated, and after construction the last access
 * time changes only through renewLastAccessedTime.
 */
package com.jallaria.uservletgate.server;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class JallariaHttpSession implements HttpSession, Serializable {
    public static boolean debug = false;

    String sid = null;
    long creationTime = 0;
    /**
     * Attribute store used by both the value and the attribute methods; as a Hashtable it throws
     * NullPointerException on a null name.
     */
    Hashtable values = new Hashtable();
    int maxInactiveInterval = 20;
    ServletContext servletContext = null;
    boolean isNew = true;
    /**
     * Set by invalidate and never cleared here; the stored attributes stay in place.
     */
    boolean sweep = false;
    long lastAccessedTime = 0;
    long serial = 0;
    /**
     * Shared by all instances; each counting constructor takes its current value and then
     * increments it, so the first such session gets serial 0.
     */
    static long serialMaster = 0;
    ServerConfig serverConfig = null;
    private static final SecureRandom random = new SecureRandom();

    /**
     * Example: serial 3 and creation time 1000 give "3-1000-" followed by 32 lowercase hex digits,
     * two per random byte; the mask after the shift keeps negative bytes in the range 0 to 15.
     */
    private static String newSessionId(long serial, long creationTime) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuffer sb = new StringBuffer();
        sb.append(serial).append('-').append(creationTime).append('-');
        for(int i = 0; i < bytes.length; i++) {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * serial keeps its default of 0 in this constructor, so the ids made here begin with "0-".
     */
    JallariaHttpSession(String sid, long creationTime) {
        isNew = true;
        this.creationTime = creationTime;
        this.sid = newSessionId(serial, creationTime);
        lastAccessedTime = creationTime;
    }

    JallariaHttpSession(String sid) {
        isNew = true;
        creationTime = System.currentTimeMillis();
        this.sid = newSessionId(serial, creationTime);
        lastAccessedTime = creationTime;
    }

    JallariaHttpSession(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        serial = serialMaster++;
        if(debug)System.out.println("JallariaHttpSession(serverConfig): serial="+serial);
        isNew = true;
        creationTime = System.currentTimeMillis();
        sid = newSessionId(serial, creationTime);
        lastAccessedTime = creationTime;
    }

    public JallariaHttpSession() {
        serial = serialMaster++;
        if(debug)System.out.println("JallariaHttpSession(): serial="+serial);
        isNew = true;
        creationTime = System.currentTimeMillis();
        sid = newSessionId(serial, creationTime);
        lastAccessedTime = creationTime;
    }
    public boolean isInvalidated(){
        return sweep;
    }

    @Override
    public String toString(){
        return "HttpSession serial="+serial;
    }

    void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public long getLastAccessedTime() {
        return lastAccessedTime;
    }

    public void renewLastAccessedTime() {
        lastAccessedTime = System.currentTimeMillis();
    }

    public void invalidate() {
        sweep = true;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }

    public void removeAttribute(String key) {
        values.remove(key);
    }

    public ServletContext getServletContext() {
        return servletContext;
    }

    //HttpSession Interface
    public String[] getValueNames() {
        // Copies the current keys into a new array, whereas getAttributeNames returns the table's
        // live enumeration.
        Enumeration en = values.keys();
        Vector v = new Vector();
        while(en.hasMoreElements()) {
            String key = (String)en.nextElement();
            v.addElement(key);
        }
        int size = v.size();
        String[] list = new String[size];
        for(int i = 0; i < size; i++) list[i] = (String)v.elementAt(i);
        return list;
    }

    public int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }

    public void setMaxInactiveInterval(int sec) {
        maxInactiveInterval = sec;
    }

    public HttpSessionContext getSessionContext() {
        return null;
    }
    @Override
    public String getId() {
        return sid;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public Enumeration getAttributeNames() {
        return values.keys();
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public Object getAttribute(String name) {
        return getValue(name);
    }

    public void putValue(String name, Object value) {
        setAttribute(name, value);
    }

    public void setAttribute(String name, Object value) {
        // A null value removes the attribute instead of storing it, since a Hashtable refuses null
        // values.
        if(value == null) {
            values.remove(name);
            return;
        }
        values.put(name, value);
    }
}
