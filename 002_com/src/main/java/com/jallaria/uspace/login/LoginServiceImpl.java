package com.jallaria.uspace.login;

import java.io.IOException;

import org.bellera.uspace.login.LoginResult;
import org.bellera.uspace.login.LoginService;

public class LoginServiceImpl implements LoginService {

	public void init() {
	}
	
	public void destroy() {
		
	}

	public LoginResult login(String id, String password) throws IOException {
		return new LoginResult(id, true);
	}

	public LoginResult logout(String id, String password) throws IOException {
		return new LoginResult(id, true);
	}
}
