package com.jallaria.uspace.lookup;

import java.io.File;

/**
 * Login of the uspace manager: a master is kept as masterlist/&lt;id&gt;.id
 * with a password=... line, the way FileLoginManager keeps users.
 */
public class MasterLogin {

	public boolean isMaster(String id, String password) {
		return new FileLoginManager(new File("masterlist")).isLoginOk(id, password);
	}
}
