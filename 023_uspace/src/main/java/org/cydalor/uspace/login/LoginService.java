/*
 * Login and logout by id and password, each returning a LoginResult.
 */
package org.cydalor.uspace.login;

public interface LoginService
{
	public LoginResult login(String id, String password) throws Exception;
	public LoginResult logout(String id, String password) throws Exception;
}
