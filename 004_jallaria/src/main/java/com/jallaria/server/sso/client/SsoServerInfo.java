/*
 * Holds one SSO server's host and port as passed to the constructor; equals(SsoServerInfo) treats
 * two infos as equal when both host and port match.
 */
package com.jallaria.server.sso.client;

public class SsoServerInfo {

    public static boolean debug = false;
    String server = null;
    int port = 80;

    public SsoServerInfo(String server, int port) {
        this.server = server;
        this.port = port;
    }

    public String getServer() {
        return server;
    }

    public boolean equals(SsoServerInfo info) {
        if (info.getServer().equals(server) && info.getPort() == port) {
            return true;
        }
        return false;
    }

    public int getPort() {
        return port;
    }

    public String toString() {
        return "server=" + server + ":" + port;
    }
}
