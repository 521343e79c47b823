package com.jallaria.server.loadbalance;

/**
 * a server of the load balance group (load.balance.server=ip:port,...), to which HttpSessions are cast.
 */
public class LoadBalanceServerInfo {

    private String ip = null;
    private int port = 0;

    public LoadBalanceServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
