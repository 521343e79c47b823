/*
 * A checked exception carrying only a message string.
 */
package org.bellera.loginservice;

public class LoginException extends Exception {

    public LoginException(String msg) {
        super(msg);
    }
}
