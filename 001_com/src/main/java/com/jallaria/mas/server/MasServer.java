/*
 * Wraps a uservlet Server on a given port, exposes it as a ServletEngineManager and delegates
 * startService to it; main starts one on port 9091.
 */
package com.jallaria.mas.server;

import com.jallaria.uservlet.server.Server;
import com.jallaria.uservletgate.server.ServletEngineManager;

public class MasServer {
    Server server = null;

    public MasServer(int port) {
        server = new Server(port);
    }

    public ServletEngineManager getServletEngineManager() {
        return this.server;
    }

    public void startService() throws Exception {
        server.startService();
    }

    public static void main(String[] args) throws Exception {
        MasServer server = new MasServer(9091);
        server.startService();
    }
}
