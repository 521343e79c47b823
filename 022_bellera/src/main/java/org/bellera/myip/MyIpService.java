/*
 * Declares a service set up with a user name and password, then started by startMyIp.
 */
package org.bellera.myip;

public interface MyIpService {
	public void setLogin(String userName, String password);
	public void startMyIp() throws Exception;
}
