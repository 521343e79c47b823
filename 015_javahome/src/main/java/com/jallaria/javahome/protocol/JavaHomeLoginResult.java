/*
 * Serializable login outcome carrying the user id and login cookie; NetClient.login reads the
 * cookie from it after an "OK" reply, and the one-argument constructor leaves the cookie null.
 */
package com.jallaria.javahome.protocol;

import java.io.Serializable;

public class JavaHomeLoginResult implements Serializable {
    private String id;
    private String loginCookie;

    public JavaHomeLoginResult(String id) {
        this.id = id;
    }

    public JavaHomeLoginResult(String id, String loginCookie) {
        this.id = id;
        this.loginCookie = loginCookie;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }
}
