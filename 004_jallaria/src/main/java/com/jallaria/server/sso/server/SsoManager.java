/*
 * Keeps this server's SSO session items and its list of peer SSO servers in static lists shared by
 * every caller. A thread running run sweeps the items every ten seconds. Other methods find items
 * by equals, then remove them, or start RemoteSsoRenewer and RemoteSsoSweeper threads that forward
 * the matching item to each peer from a snapshot of the peer list. The session methods are
 * synchronized on the class, so lookups, removals and the sweep exclude each other.
 */
package com.jallaria.server.sso.server;

import com.jallaria.server.sso.client.SsoItem;
import com.jallaria.server.sso.client.SsoServerInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SsoManager implements Runnable{
	public static boolean debug = false;
	static ArrayList serverInfos = new ArrayList();
	static ArrayList sessions = new ArrayList();
	/**
	 * The constructor replaces this with the resolved local address; forwarding threads compare it
	 * by string with peer entries to skip this server.
	 */
	static String localHostip = "localhost";
	static int localPort = 8282;
	
	public SsoManager(){
		try{
			// Each construction rewrites the shared static; if resolution fails, the previous
			// value stays.
			localHostip = InetAddress.getLocalHost().getHostAddress();
		}catch(Exception e){}
	}
	
	public void run(){
		// 10*60*1000 = 600000 ms, passed to isExpired on each item at every pass.
		long maxWaitTime = 10*60*1000;//ms
		while(true){
			try{
				Thread.sleep(10*1000);
			}catch(Exception e){}
			sweep(maxWaitTime);
		}
	}
	
	public static void addServerToList( SsoServerInfo sessionInfo ){
		int size = serverInfos.size();
		SsoServerInfo list = null;
		boolean exist = false;
		for( int i=0; i < size; i++){
			list = (SsoServerInfo) serverInfos.get( i );
			// Peers are compared by equals, so a duplicate entry is not added twice.
			if(list.equals( sessionInfo )){
				exist = true;
				break;
			}
		}
		if(!exist) serverInfos.add( sessionInfo );
	}
	
	public static SsoServerInfo[] getSsoServerInfos(){
		int size = serverInfos.size();
		// Copies into a fresh array, so a forwarding thread walks a fixed snapshot.
		SsoServerInfo[] list = new SsoServerInfo[ size ];
		for( int i=0; i < size; i++){
			list[ i ] = (SsoServerInfo) serverInfos.get( i );
		}
		return list; 
	}
	
	public static synchronized void addSsoItem( SsoItem ssoItem ){
		if(debug) System.out.println("SsoManager: addSsoItem: "+ ssoItem);
		sessions.add(ssoItem);
	}
	
	public static synchronized void sweep( long maxWaitTime ){
		int size = sessions.size();
		// Walking from the end keeps the lower, unvisited indices in place when an item is
		// removed.
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				if( item.isExpired(maxWaitTime) ) sessions.remove(item);
			}catch(Exception e){ return;}
		}
	}
	
	public static synchronized boolean isValidSession( SsoItem clientSsoItem ){
		boolean valid = false;
		int size = sessions.size();
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				// True as soon as one stored item equals the argument; an exception stops the scan
				// with the result found so far.
				if( item.equals(clientSsoItem) ) {
					valid = true;
					break;
				}
			}catch(Exception e){ break;}
		}
		if(debug) System.out.println("SessionServerManager: isValidSession: valid="+ valid +" for "+ clientSsoItem);
		return valid;
	}
	
	public static synchronized void renewSsoItems( SsoItem clientSsoItem ){
		boolean process = false;
		int size = sessions.size();
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				if( item.equals(clientSsoItem) ){
					 // Starts one forwarding thread per matching item; the local list is left
					 // unchanged.
					 RemoteSsoRenewer remoteRenewer = new RemoteSsoRenewer( localHostip, localPort, getSsoServerInfos(), item );
					 remoteRenewer.start();
					process = true;
				}
			}catch(Exception e){ 
				e.printStackTrace();
				return;
			}
		}
	}
	
	public static synchronized void renewSsoItem( SsoItem clientSsoItem ){
		boolean process = false;
		int size = sessions.size();
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				if( item.equals(clientSsoItem) ){
					// Removes every equal item by index and tells no peer.
					sessions.remove(i);
					process = true;
				}
			}catch(Exception e){ 
				e.printStackTrace();
				return;
			}
		}
	}
	
	public static synchronized void destroySsoItems( SsoItem clientSsoItem ){
		boolean process = false;
		int size = sessions.size();
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				if( item.equals(clientSsoItem) ){
					// Removed locally first, then a sweep thread asks each peer to drop the same
					// item.
					sessions.remove(item);
					RemoteSsoSweeper remoteSweeper = new RemoteSsoSweeper( localHostip, localPort, getSsoServerInfos(), item );
					remoteSweeper.start();
					process = true;
				}
			}catch(Exception e){ 
				e.printStackTrace();
				return;
			}
		}
	}

	public static synchronized void destroySession( SsoItem clientSsoItem ){
		boolean process = false;
		int size = sessions.size();
		for( int i=size-1; i >= 0; i--){
			SsoItem item = null;
			try{
				item = (SsoItem) sessions.get( i );
				if( item.equals(clientSsoItem) ){
					// Same local removal as destroySsoItems, but no peer is told.
					sessions.remove(item);
					process = true;
				}
			}catch(Exception e){ 
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Sends the sweep frame (command 3) synchronously to every listed peer, this server included,
	 * and returns the reply byte of the last peer, or -1 when the list is empty; socket errors
	 * propagate to the caller.
	 */
	private static int deleteSessionToServer( SsoItem clientSsoItem ) throws UnknownHostException, IOException {
		int ret = -1;
		if(serverInfos == null) return 1;
		
		SsoItem item = clientSsoItem;
		if(debug) System.out.println("deleteServerToList: deleteSession: ="+ clientSsoItem);
	
		byte[] itemdata = item.getNetworkDataBytes();
		int size = serverInfos.size();
		for ( int i=0; i < size; i++){
			SsoServerInfo info= (SsoServerInfo) serverInfos.get(i);
			String server = info.getServer();
			int port = info.getPort();
			Socket soc = null;
			soc = new Socket(server, port);
			BufferedOutputStream out = new BufferedOutputStream( soc.getOutputStream() );
			BufferedInputStream in = new BufferedInputStream( soc.getInputStream() );
			// Protocol
			out.write('X'); //ID 1
			out.write(1); //SSO TYPE
			out.write(1); //VERSION
			out.write(3); //CMD TYPE
			out.write(itemdata.length);
			out.write( itemdata );
			out.flush();
			ret = in.read();
			in.close();
			out.close();
			soc.close();
		}
		
		return ret;
	}
}
