/*
 * Holds what a login returns: an optional cookie string and an optional arbitrary object, either
 * of which may stay null. The constructors set any combination of the two, and the setters let a
 * caller fill or replace them later.
 */
package org.bellera.loginservice;

import java.io.Serializable;

public class LoginResult implements Serializable {

    // member variable ---------------------------------------------------------

    protected static final long serialVersionUID = 1L;

    private String cookie = null;
    // cookie, null value allowed

    private Object returnedObject = null;
    // An object (generally used as Java serialized object), null value allowed

    // constructor --------------------------------------------------------------

    public LoginResult() {
    }

    public LoginResult(String cookie) {
        this.cookie = cookie;
    }

    /**
     * A caller passing a value typed as String reaches the cookie constructor instead; this
     * overload is chosen only for other static types.
     */
    public LoginResult(Object returnedObject) {
        this.returnedObject = returnedObject;
    }

    public LoginResult(String cookie, Object returnedObject) {
        this.cookie           = cookie;
        this.returnedObject   = returnedObject;
    }

    // method --------------------------------------------------------------------

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Object getReturnedObject() {
        return returnedObject;
    }

    /**
     * Serializing this result throws NotSerializableException if the stored object is not
     * Serializable.
     */
    public void setReturnedObject(Object returnedObject) {
        this.returnedObject = returnedObject;
    }
}
