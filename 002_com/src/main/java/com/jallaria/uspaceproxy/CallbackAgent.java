/*
 * Listens on a server socket for pushed notifications, one request per connection, and forwards
 * what it decodes to the LookupProxy. run accepts each connection, drops a fixed request prefix
 * and hands the streams to doSocket. doSocket reads a command, answers with an int 0, then
 * dispatches on it. Services arrive as a length-prefixed serialized MarshalledObject; they are
 * unwrapped, given the proxy as their lookup service and reported as notified or replaced. The
 * accept loop ends only when an exception occurs after the server socket has been closed.
 */
package com.jallaria.uspaceproxy;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.MarshalledObject;

import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.LookupService;

public class CallbackAgent implements Runnable {
	public static boolean debug = false;
	private ServerSocket ss = null;
	private LookupProxy proxy = null;
	
	/**
	 * The port is bound here, so a port already in use fails at construction rather than when run
	 * starts.
	 */
	public CallbackAgent(LookupProxy proxy, int callbackPort) throws Exception {
		if(debug)System.out.println("CallbackAgent: <init>: callbackPort="+callbackPort);
		this.proxy = proxy;
		ss = new ServerSocket(callbackPort);
	}

	void serviceNotified(String interfaceName, UspaceService service) {
		proxy.serviceNotified(interfaceName, service);
	}
	
	void serviceReplaced(String interfaceName, UspaceService service) {
		proxy.serviceReplaced(interfaceName, service);
	}
	
	/**
	 * Connections are handled one after another on the calling thread, so a slow peer delays the
	 * next one. Any exception closes only that socket, and the loop keeps accepting unless ss is
	 * closed.
	 */
	public void run() {
		while(true) {
			Socket soc = null;
			try {
				if(debug)System.out.println("CallbackAgent: run: ready");
				soc = ss.accept();
				String ip = soc.getInetAddress().getHostAddress();
				if(debug)System.out.println("CallbackAgent: run: accepted from ip="+ip);
				InputStream _in = soc.getInputStream();
				// skip the two header bytes and the leading string of the request
				_in.read(); _in.read();
				DataInputStream in = new DataInputStream(_in);
				in.readUTF();
				DataOutputStream out = new DataOutputStream(soc.getOutputStream());
				doSocket(ip, in, out);
				soc.close();
			}
			catch(Exception e) {
				e.printStackTrace();
				try { if(soc != null) soc.close(); } catch(IOException ce) {}
				if(ss.isClosed()) break;
			}
		}
	}

	public void doSocket(String ip, DataInputStream in, DataOutputStream out) throws Exception {
		String cmd = in.readUTF();
		// two further strings follow the command and are ignored
		in.readUTF();
		in.readUTF();
		// The zero reply is sent before the command is checked, so unknown commands are
		// acknowledged too.
		out.writeInt(0);
		out.flush();
		if(debug)System.out.println("CallbackAgent: doSocket: cmd="+cmd);
		if(cmd.equals("callback") == true) {
			String interfaceName = in.readUTF();
			// size is taken from the peer as is; a negative value makes the allocation throw,
			// which ends only this connection.
			int size = in.readInt();
			if(debug) System.out.println("service mo size="+size);
			byte buf[] = new byte[size];
			in.readFully(buf);
			MarshalledObject mo = getMObject(buf);
			UspaceService service = (UspaceService)mo.get();
			// The service is tied to the proxy before the proxy is told about it.
			service.setLookupService(proxy);
			if(debug)System.out.println("received callback service="+service.getClass().getName());
			serviceNotified(interfaceName, service);
		}
		else if(cmd.equals("replace") == true) {
			String interfaceName = in.readUTF();
			int size = in.readInt();
			if(debug) System.out.println("service mo size="+size);
			byte buf[] = new byte[size];
			in.readFully(buf);
			MarshalledObject mo = getMObject(buf);
			UspaceService service = (UspaceService)mo.get();
			service.setLookupService(proxy);
			if(debug)System.out.println("received callback service="+service.getClass().getName());
			serviceReplaced(interfaceName, service);
		}
		else if(cmd.equals("downloadJar") == true) {
			// Here size counts jar names, each fetched in the order read; zero downloads nothing.
			int size = in.readInt();
			for(int i = 0; i < size; i++) {
				String jarName = in.readUTF();
				proxy.downloadJar(jarName);
			}
		}
		else {
			System.out.println("CallbackAgent: doSocket: unknown command from ip="+ip);
		}
	}
	
	/**
	 * The class filter is set before readObject, so it governs the classes read from buf.
	 */
	static MarshalledObject getMObject(byte buf[]) throws IOException, ClassNotFoundException {
		ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
		oin.setObjectInputFilter(LookupService.CLASS_FILTER);
		MarshalledObject mo = (MarshalledObject)oin.readObject();
		return(mo);
		
	}
}
