/*
 * Daemon thread that opens one TCP connection to localhost on the given port, writes the bytes
 * "US" and then two modified-UTF strings, and closes; any failure is silently dropped.
 */
package com.jallaria.uservletgate.server;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public class InitTouch extends Thread{

	int port = 9090 ;
	public InitTouch( int port ){
		this.port = port;
		setDaemon(true);
	}

	public void run(){
		try{
			Socket soc = new Socket( "localhost", port );
			OutputStream out = soc.getOutputStream();
			out.write("US".getBytes() );
			out.flush();
			DataOutputStream dout = new DataOutputStream(out);
			dout.writeUTF("uspace");
			dout.writeUTF("touch");
			dout.flush();
			soc.close();
		}catch( Exception e ){
		}
	}
	
}
