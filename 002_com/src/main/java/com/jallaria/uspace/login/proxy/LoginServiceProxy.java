/*
 * Client-side LoginService that runs each call over its own new TCP socket to the configured host
 * and port. It sends the raw bytes 'U' and 'S', then four modified-UTF strings: the interface
 * name, the id, the password and the operation name. It then reads a length-prefixed reply and
 * deserializes it as a LoginResult through LookupService.CLASS_FILTER. login and logout differ
 * only in the operation string, and no state is kept between calls.
 */
package com.jallaria.uspace.login.proxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.bellera.uspace.login.LoginResult;
import org.bellera.uspace.login.LoginService;
import org.bellera.uspace.lookup.LookupService;

public class LoginServiceProxy implements LoginService {
	private String ip = null;
	private int port = 9090;
	/**
	 * Both values replace the field defaults, so the 9090 default never takes effect through this
	 * constructor.
	 */
	public LoginServiceProxy(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public LoginResult logout(String id, String password) throws Exception {
		Socket soc = new Socket(ip, port);
		
		DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
		
		OutputStream os = soc.getOutputStream();
		// These two marker bytes go out raw and are flushed before the same stream is wrapped for
		// the string fields.
		os.write('U');
		os.write('S');
		os.flush();
		DataOutputStream out = new DataOutputStream(os);		
		
		String iname = LoginService.class.getName();
		// Each writeUTF sends a 2-byte length and then the bytes, so "logout" goes as 0x0006
		// followed by six bytes.
		out.writeUTF(iname);
		out.writeUTF(id);
		out.writeUTF(password);
		out.writeUTF("logout");
		out.flush();
		
		// The reply is a big-endian int size followed by exactly that many bytes, which readFully
		// waits for or fails with EOFException.
		int size = in.readInt();
		byte[] buf = new byte[size];
		in.readFully(buf);
		ObjectInputStream oin = new ObjectInputStream(
				new ByteArrayInputStream(buf));
		// The filter is set before readObject so that it checks every class in the reply graph.
		oin.setObjectInputFilter(LookupService.CLASS_FILTER);
		LoginResult result = (LoginResult) oin.readObject();
		
		soc.close();
		
		return result;
	}
	
	public LoginResult login(String id, String password) throws Exception {
		Socket soc = new Socket(ip, port);
		
		DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));
		
		OutputStream os = soc.getOutputStream();
		os.write('U');
		os.write('S');
		os.flush();
		DataOutputStream out = new DataOutputStream(os);
		
		String iname = LoginService.class.getName();
		out.writeUTF(iname);		
		out.writeUTF(id);
		out.writeUTF(password);
		out.writeUTF("login");
		out.flush();
		
		int size = in.readInt();
		byte[] buf = new byte[size];
		in.readFully(buf);
		ObjectInputStream oin = new ObjectInputStream(
				new ByteArrayInputStream(buf));
		oin.setObjectInputFilter(LookupService.CLASS_FILTER);
		LoginResult result = (LoginResult) oin.readObject();
		
		soc.close();
		
		return result;
	}
	
	/**
	 * Demo call against port 80 on the local machine that prints the returned result.
	 */
	public static void main(String[] arg) throws Exception {
		LoginResult result = new LoginServiceProxy("localhost", 80).login("myid", "mypasswd");
		
		System.out.println(result);
	}
}
