/*
 * Sends one SSO item's renewal to peer servers on its own thread. For each listed peer except this
 * server's own address and port, run opens a socket, writes a short command frame carrying the
 * item's network bytes, waits for one reply byte and closes the connection.
 */
package com.jallaria.server.sso.server;

import com.jallaria.server.sso.client.SsoItem;
import com.jallaria.server.sso.client.SsoServerInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;

public class RemoteSsoRenewer extends Thread{
	SsoServerInfo[] infos = null;
	SsoItem item = null;
	String localHostIp = null;
	int localPort = 8282;
	
	public RemoteSsoRenewer ( String localHostIp, int localPort, SsoServerInfo[] infos, SsoItem item ){
		this.localHostIp = localHostIp;
		this.infos = infos;
		this.item = item;
		this.localPort = localPort;
	}
	
	public void run(){
		byte[] itemdata = item.getNetworkDataBytes();
		int size = infos.length;
		for ( int i=0; i < size; i++){
			SsoServerInfo info= infos[i];
			String server = info.getServer();
			// The local skip needs an exact string match on the address and the same port, so this
			// host under another port is still contacted.
			if( localHostIp.equals(server) && (localPort == info.getPort()) ) {
				 continue; //skip local host
			}
			int port = info.getPort();
			Socket soc = null;
			try{
				soc = new Socket(server, port);
				BufferedOutputStream out = new BufferedOutputStream( soc.getOutputStream() );
				BufferedInputStream in = new BufferedInputStream( soc.getInputStream() );
				// Protocol
				out.write('X');
				out.write(1); //SSO Type
				out.write(1); //Version
				out.write(4); //Sso item Renew type
				// OutputStream.write(int) sends only the low eight bits, so the length travels as
				// one byte.
				out.write(itemdata.length);
				out.write( itemdata );
				out.flush();
				// Blocks until the peer answers; the reply value is ignored.
				in.read();
				in.close();
				out.close();
				soc.close();
			}catch (Exception e){
				e.printStackTrace();
			}
			finally{
				try{ 
					if(soc!=null) soc.close(); 
				} catch(Exception e){}
			}
		}
		
	}
}
