/*
 * Starts the test uspace server on its own port and checks through the login proxy that a matching
 * id and password log in and out, while a wrong password or an unknown id is refused.
 */
package com.jallaria.uspace.login;

import static org.junit.Assert.*;

import com.jallaria.uspace.login.proxy.LoginServiceProxy;
import com.jallaria.uspace.lookup.UspaceTestServer;

import org.bellera.uspace.login.LoginResult;
import org.junit.Test;

public class LoginServiceTest {

    @Test(timeout = 60000)
    public void logsInAndOutThroughTheServerAndRefusesAWrongPassword() throws Exception {
        UspaceTestServer.start(19300);
        LoginServiceProxy proxy = new LoginServiceProxy("127.0.0.1", 19300);
        LoginResult r = proxy.login("uspace", "uspace");
        assertTrue(r.isLoginOk());
        assertEquals("uspace", r.getId());
        assertTrue(proxy.logout("uspace", "uspace").isLoginOk());
        assertFalse(proxy.login("uspace", "wrong").isLoginOk());
        assertFalse(proxy.login("nobody", "uspace").isLoginOk());
    }
}
