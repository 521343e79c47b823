/*
 * Serves login requests that arrive on a socket. It reads id, password and command as three UTF
 * strings, sends them to a login service, and replies with the serialized result prefixed by its
 * byte length. init must run before doSocket, because the service is created only there.
 */
package com.jallaria.uspace.login;

import com.jallaria.uservlet.server.ServiceSocketHandler;
import com.jallaria.uservlet.server.UspaceServerContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bellera.uspace.login.LoginResult;

public class SocketHandler implements ServiceSocketHandler {
	private LoginServiceImpl service = null;
	public void init(UspaceServerContext uspaceServerContext) {
		// The null check makes repeated init calls reuse the first service.
		if(service == null) {
			service = new LoginServiceImpl();
			service.init();
		}
	}
	
	public void destroy() {
		
	}
	
	public Object getService() throws Exception {
		return service;
	}
	
	public void doSocket(String ip, DataInputStream in, DataOutputStream out) throws IOException {
		String id = in.readUTF();
		String password = in.readUTF();
		String cmd = in.readUTF();
		
		LoginResult result = null;
		if(cmd.equals("login")) {
			result = service.login(id, password);
		} else if(cmd.equals("logout")) {
			result = service.logout(id, password);
		} else {
			// Any command other than login or logout yields a failed result instead of an error,
			// so the client still gets a reply.
			result = new LoginResult(id, false);
		}
		
		ObjectSerializer ser = new ObjectSerializer(result);
		int size = ser.getLength();
		byte[] buf = ser.getBytes();
		
		// The length prefix lets the client allocate and readFully exactly this many bytes.
		out.writeInt(size);
		out.write(buf);
		out.flush();
		
		// Both streams are closed after one reply, so each connection carries exactly one request.
		in.close();
		out.close();
	}
}
