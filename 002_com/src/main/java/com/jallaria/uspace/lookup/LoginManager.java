package com.jallaria.uspace.lookup;

/**
 * Implemented by FileLoginManager, which reads id.id files from a directory.
 */
public interface LoginManager {

	/**
	 *	Check if user is valid or not
	 */
	boolean isLoginOk(String id, String password);
}
