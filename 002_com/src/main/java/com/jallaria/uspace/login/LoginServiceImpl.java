/*
 * Checks credentials against per-user files through a file-based login manager, while logout
 * always reports success.
 */
package com.jallaria.uspace.login;

import com.jallaria.uspace.lookup.FileLoginManager;

import java.io.IOException;

import org.bellera.uspace.login.LoginResult;
import org.bellera.uspace.login.LoginService;

public class LoginServiceImpl implements LoginService {

	public void init() {
	}
	
	public void destroy() {
		
	}

	public LoginResult login(String id, String password) throws IOException {
		// A fresh manager is built on every call, so its directory is checked, and created if
		// missing, each time.
		return new LoginResult(id, new FileLoginManager().isLoginOk(id, password));
	}

	public LoginResult logout(String id, String password) throws IOException {
		return new LoginResult(id, true);
	}
}
