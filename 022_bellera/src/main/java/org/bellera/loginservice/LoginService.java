package org.bellera.loginservice;

/**
 * Failure is reported only by throwing, so a returned LoginResult means success even when both of
 * its fields are null.
 */
public interface LoginService {

    /**
     * Perform login method. If the login failed, the LoginService must throw Exception.
     *
     * @param id
     *            User ID
     * @param password
     *            User password
     * @return LoginResult
     * @throws Exception
     *             If the id or the password is invalid.
     */
    LoginResult login(String id, String password) throws Exception;

    /**
     * Perform Logout
     *
     * @param id
     * @param password
     * @throws Exception
     */
    void logout(String id, String password) throws Exception;

}
