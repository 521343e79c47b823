/*
 * Wraps a MasServer bound to the given port. Start requests pass through to it, and its servlet
 * engine manager is exposed; stopping goes through that manager.
 */
package com.jallaria.jhome.server;

import com.jallaria.mas.server.MasServer;
import com.jallaria.uservletgate.server.ServletEngineManager;

public class JHomeServer {
	private MasServer masServer = null;
	public JHomeServer(int port) {
		masServer = new MasServer(port);
	}
	public ServletEngineManager getServletEngineManager() {
		return masServer.getServletEngineManager();
	}
	public void startService() throws Exception {
		masServer.startService();
	}
	public void stopService() throws Exception {
		if(masServer==null)
			return;
		ServletEngineManager manager = masServer.getServletEngineManager();
		if(manager!=null)
			manager.stopService();
	}
	
	 /**
	  * Standalone entry point that starts a MasServer directly on port 9091, the same port that
	  * notifyPhoneOn targets.
	  */
	 public static void main(String[] args) throws Exception {
		 MasServer server = new MasServer(9091 );
		 server.startService();
	 }


}
