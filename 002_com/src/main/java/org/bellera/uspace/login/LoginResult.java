/*
 * Carries the outcome of a login: the id, whether it succeeded, and optional Properties. The
 * session id is the property stored under the key usessionid.
 */
package org.bellera.uspace.login;

import java.io.Serializable;
import java.util.Properties;

public class LoginResult implements Serializable {

    public static final long serialVersionUID = 1L;
    private String id = null;
    private boolean loginOk = false;
    private Properties p = null;

    public LoginResult(String id, boolean loginOk) {
        this.id = id;
        this.loginOk = loginOk;
    }

    public LoginResult(String id, boolean loginOk, Properties p) {
        this.id = id;
        this.loginOk = loginOk;
        this.p = p;
    }

    public Properties getProperties() {
        return p;
    }

    public String getId() {
        return id;
    }

    public boolean hasProperties() {
        if (p == null) {
            return false;
        }
        return true;
    }

    public boolean isLoginOk() {
        return loginOk;
    }

    /**
     * Returns false when no Properties were given, so getSessionId never reads a null Properties.
     */
    public boolean hasSessionId() {
        if (p != null) {
            return p.containsKey("usessionid");
        } else {
            return false;
        }
    }

    /**
     * Returns null both when there are no Properties and when the key is absent.
     */
    public String getSessionId() {
        if (hasSessionId()) {
            return p.getProperty("usessionid");
        } else {
            return null;
        }
    }
}
