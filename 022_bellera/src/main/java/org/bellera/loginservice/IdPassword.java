/*
 * Holds a login's id and password, and optionally the cookie handed out at login. Only the
 * password can change after construction.
 */
package org.bellera.loginservice;

import java.io.Serializable;

public class IdPassword implements Serializable {

    // member variable ---------------------------------------------------------

    protected static final long serialVersionUID = 1L;

    private String id = null;
    private String password = null;
    private String cookie = null;
    // cookie given at login, null value allowed

    // constructor --------------------------------------------------------------

    public IdPassword(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public IdPassword(String id, String password, String cookie) {
        // Reuses the two-argument constructor, then adds the cookie.
        this(id, password);
        this.cookie = cookie;
    }

    // method --------------------------------------------------------------------

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * False both when the password is null and when it has no characters.
     */
    public boolean hasPassword() {
        return password != null && !password.equals("");
    }
}
