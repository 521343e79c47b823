package org.bellera.loginservice;

/**
 * Implementations must accept null in both callbacks: a successful login may carry no result, and
 * a failed one no message.
 */
public interface LoginListener {

    /**
     * Login service call-back method.
     *
     * @param idPassword should always be set directly from the LoginService and represents the ID/Password
     * @param result could be null.
     */
    void logined(IdPassword idPassword, LoginResult result);

    /**
     * Login service call-back method.
     *
     * @param idPassword should always be set directly from the LoginService and represents the ID/Password
     * @param errorMessage could set, but also be null.
     */
    void loginFailed(IdPassword idPassword, String errorMessage);

}
