/*
 * Adds registering a phone user with a shop code and user id to the login operations.
 */
package org.bellera.ushop;

import org.bellera.loginservice.LoginService;

public interface UshopUserService extends LoginService 
{
	public void addUshopPhoneUser(String phone, String shopCode, String userId) throws Exception;
}
